/*
 * Moves values between API objects and locally stored entities. Public builders create an entity
 * and call toEntity, and the copy-back methods call fromEntity. Both walk the target's own
 * non-static fields, choose a source name for each, and let copy and convert move the value. Only
 * fields declared on each class itself take part; inherited fields do not. The SQL builders
 * produce query text over MyProduct and MyShopPoduct.
 */
package com.raltavan.utils;

import android.database.DatabaseUtils;

import com.raltavan.api.model.Coupon;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.data.FavoriteProductEntity;
import com.raltavan.data.FavoriteShopEntity;
import com.raltavan.data.ShopProductEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns the API's shops, products and coupons into the local favourite entities and back.
 *
 * Fields are copied by name. The API gives a text in Chinese as X and in Japanese as XJP; an
 * entity that keeps both holds them as XCh and X (e.g. shopName / shopNameJP become shopNameCh /
 * shopName), and the API's updateDate is the entity's lastUpdateDate. Values are converted
 * between text and numbers; a value that does not convert is left out.
 */
public class LogicDataUtil {

	public static FavoriteShopEntity makeShopEntityByShopInfo(ShopInfo shopInfo) {
		if (shopInfo == null) {
			return null;
		}
		FavoriteShopEntity entity = new FavoriteShopEntity();
		toEntity(shopInfo, entity);
		return entity;
	}

	public static FavoriteProductEntity makeProductEntityInfo(Product product) {
		if (product == null) {
			return null;
		}
		FavoriteProductEntity entity = new FavoriteProductEntity();
		toEntity(product, entity);
		return entity;
	}

	/**
	 * The shop's first coupon with the shop's details; null when the shop has no coupon.
	 */
	public static CouponsInfoEntity makeCouponEntityInfo(ShopInfo shopInfo) {
		if (shopInfo == null || shopInfo.getCoupons() == null || shopInfo.getCoupons().isEmpty()) {
			return null;
		}
		// Only the first coupon is used; any other coupons on the shop are ignored.
		return makeCouponEntityInfo(shopInfo.getCoupons().get(0), shopInfo);
	}

	public static CouponsInfoEntity makeCouponEntityInfo(Coupon coupon, ShopInfo shopInfo) {
		if (coupon == null || shopInfo == null) {
			return null;
		}
		CouponsInfoEntity entity = new CouponsInfoEntity();
		// Shop fields are copied first and coupon fields second, so a field both objects have ends
		// up with the coupon's non-null value.
		toEntity(shopInfo, entity);
		toEntity(coupon, entity);
		return entity;
	}

	/**
	 * The shop's row for one of its products (image, caption and comment of the product in that
	 * shop).
	 */
	public static ShopProductEntity makeShopProductEntityByProduct(Product product, String shopId) {
		if (product == null) {
			return null;
		}
		ShopProductEntity entity = new ShopProductEntity();
		// A missing or non-numeric id becomes 0 through toInt.
		entity.setShopId(toInt(shopId));
		entity.setProductId(toInt(product.getProductId()));
		entity.setImage1(product.getProductImage1());
		entity.setImageCaption1(product.getProductImageCaption1());
		entity.setShopComment(product.getShopComment());
		entity.setCreateDate(System.currentTimeMillis());
		return entity;
	}

	public static void copyProductInfoFromEntity(Product product, FavoriteProductEntity entity) {
		fromEntity(entity, product);
	}

	public static void copyCouponInfoFromEntity(Coupon coupon, CouponsInfoEntity entity) {
		fromEntity(entity, coupon);
	}

	/**
	 * SQL of the shop's comment (column shop_comment) on the product.
	 */
	public static String makePopularitySql(String productId, String shopId) {
		// sqlEscapeString wraps each value in single quotes and doubles any quote inside it, so a
		// value cannot end the literal.
		return "SELECT shop_comment FROM MyShopPoduct WHERE product_id = " + DatabaseUtils.sqlEscapeString(productId)
				+ " AND shop_id = " + DatabaseUtils.sqlEscapeString(shopId);
	}

	/**
	 * SQL of the stored favourite products with the given ids (a list of numbers such as "3,5"),
	 * each with the shop's comment on it.
	 */
	public static String makePopularitySqlWithProductIds(String productIds, String shopId) {
		// Only digits separated by single commas pass. "3,5" is used as given, while "3, 5" gives
		// "" and so "IN ()", which SQLite accepts and which matches no row.
		String ids = productIds == null || !productIds.matches("[0-9]+(,[0-9]+)*") ? "" : productIds;
		// The LEFT OUTER JOIN keeps products the shop has no comment row for; their shop_comment
		// comes back null.
		return "SELECT p.product_id, p.product_name_jp, p.product_image1, p.product_image_caption1,"
				+ " p.product_category_step1_names, p.product_category_step2_names, p.product_category_step3_names,"
				+ " p.score_avg, p.comment_sum, sp.shop_comment FROM MyProduct p LEFT OUTER JOIN MyShopPoduct sp"
				+ " ON sp.product_id = p.product_id AND sp.shop_id = " + DatabaseUtils.sqlEscapeString(shopId)
				+ " WHERE p.product_id IN (" + ids + ")";
	}

	// --------------------------------------------------
	// Private
	// --------------------------------------------------

	private static void toEntity(Object model, Object entity) {
		for (Field target : fields(entity.getClass())) {
			String name = target.getName();
			String source = name;
			// Take an entity with shopName and shopNameCh. Target shopName has a Ch partner, so it
			// reads the model's shopNameJP. Target shopNameCh ends in Ch and shopName exists, so
			// it reads the model's shopName.
			if (hasField(entity.getClass(), name + "Ch")) {
				source = name + "JP";
			} else if (name.endsWith("Ch") && hasField(entity.getClass(), name.substring(0, name.length() - 2))) {
				source = name.substring(0, name.length() - 2);
			} else if ("lastUpdateDate".equals(name)) {
				source = "updateDate";
			} else if ("janImage".equals(name)) {
				// the coupon's only image (of its number), shown above the JAN code
				source = "couponNoImageUrl";
			}
			copy(model, source, entity, target);
		}
	}

	private static void fromEntity(Object entity, Object model) {
		for (Field target : fields(model.getClass())) {
			String name = target.getName();
			String source = name;
			// This is the reverse of toEntity, checked against the entity's fields: the model's
			// shopName reads shopNameCh, and the model's shopNameJP reads the entity's shopName.
			if (hasField(entity.getClass(), name + "Ch")) {
				source = name + "Ch";
			} else if (name.endsWith("JP") && hasField(entity.getClass(), name.substring(0, name.length() - 2) + "Ch")) {
				source = name.substring(0, name.length() - 2);
			} else if ("updateDate".equals(name)) {
				source = "lastUpdateDate";
			}
			copy(entity, source, model, target);
		}
	}

	private static void copy(Object from, String fromName, Object to, Field target) {
		// A field named "id" is never written, so the target keeps its own id.
		if ("id".equals(target.getName())) {
			return;
		}
		try {
			// getDeclaredField only finds fields of the source's own class. A missing field throws
			// and is skipped.
			Field source = from.getClass().getDeclaredField(fromName);
			if (Modifier.isStatic(source.getModifiers())) {
				return;
			}
			source.setAccessible(true);
			Object value = convert(source.get(from), target.getType());
			// A null source value, or one that convert maps to null, leaves the target's current
			// value in place.
			if (value != null) {
				target.setAccessible(true);
				target.set(to, value);
			}
		} catch (NoSuchFieldException | IllegalAccessException | NumberFormatException e) {
			// no such value, or one that does not convert: left out
		}
	}

	private static Object convert(Object value, Class<?> type) {
		if (value == null) {
			return null;
		}
		// Numbers are parsed from the trimmed text, while a String target gets the value
		// untrimmed.
		String text = String.valueOf(value).trim();
		if (type == String.class) {
			return String.valueOf(value);
		} else if (type == int.class || type == Integer.class) {
			// A Number is narrowed, so 1.9 becomes 1. Text such as "1.5" for an int throws
			// NumberFormatException, which copy catches, so the field is left out.
			return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
		} else if (type == long.class || type == Long.class) {
			return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
		} else if (type == double.class || type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
		} else if (type == float.class || type == Float.class) {
			return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text);
		}
		// Any other target type is set only when the value is already an instance of it.
		return type.isInstance(value) ? value : null;
	}

	private static Field[] fields(Class<?> clazz) {
		java.util.List<Field> list = new java.util.ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				list.add(field);
			}
		}
		return list.toArray(new Field[0]);
	}

	private static boolean hasField(Class<?> clazz, String name) {
		try {
			clazz.getDeclaredField(name);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	private static int toInt(String value) {
		try {
			// A null value throws NullPointerException, which is caught like a parse failure, so
			// both cases give 0.
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
