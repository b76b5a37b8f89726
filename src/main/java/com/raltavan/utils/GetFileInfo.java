/*
 * Measures, counts and deletes files and directory trees, and captures or saves bitmaps. The
 * instance methods walk trees with listFiles. testfile adds into the public size field, which no
 * method here resets, so repeated calls on one instance accumulate. The static
 * calculateCommonFileSize and deleteFileOrDirs recurse through calculateFileSize and dirDelete,
 * and both leave db directories alone. viewShot renders the window or a scroll view into a bitmap,
 * and savePicToSD writes one as PNG.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.ScrollView;

import com.raltavan.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class GetFileInfo {

	public long size = 0;

	/**
	 * A missing file is created empty, a message is printed and 0 is returned. Otherwise the size
	 * is what FileInputStream.available reports.
	 */
	public long getFileSizes(File f) throws Exception

	{

		long size = 0;

		if (f.exists()) {

			FileInputStream fis = null;

			fis = new FileInputStream(f);

			try {

				size = fis.available();

			} finally {

				fis.close();

			}

		} else {

			f.createNewFile();

			System.out.println("\u6587\u4ef6\u4e0d\u5b58\u5728");

		}

		return size;

	}

	/**
	 * f must be a directory, because listFiles returns null otherwise and the loop would throw.
	 */
	public long getFileSize(File f) throws Exception

	{

		long size = 0;

		File flist[] = f.listFiles();

		for (int i = 0; i < flist.length; i++)

		{

			if (flist[i].isDirectory()) {

				size = size + getFileSize(flist[i]);

			} else {

				size = size + flist[i].length();

			}

		}

		return size;

	}

	/**
	 * Divides bytes by 1048576 and keeps two decimals, so 1572864 gives "1.50M". Only exactly 0
	 * gives "0M"; 100 bytes still gives "0.00M".
	 */
	public String FormetFileSize(long fileS)// 转换文件大小

	{

		DecimalFormat df = new DecimalFormat("#0.00");

		String fileSizeString = "";

		double result = 0;

		double fs = (double) fileS;
		result = fs / 1048576;// 1024*1024

		fileSizeString = df.format(result) + "M";

		if (result == 0) {

			fileSizeString = "0M";
		}

		return fileSizeString;

	}

	/**
	 * Counts files only: each directory's own entry is replaced by the count of its contents. A
	 * directory holding one file and a subdirectory with two files gives 2 + 2 - 1 = 3.
	 */
	public long getlist(File f)
	// 递归求取目录文件个数

	{

		long size = 0;

		File flist[] = f.listFiles();

		size = flist.length;

		for (int i = 0; i < flist.length; i++)

		{

			if (flist[i].isDirectory()) {

				size = size + getlist(flist[i]);

				size--;

			}

		}

		return size;

	}

	/**
	 * The recursion runs on this instance, so nested files add to this.size, while gfi only
	 * supplies getFileSizes and the formatting. If an exception stops the walk, the partial total
	 * is still formatted.
	 */
	public String testfile(File flist) {

		GetFileInfo gfi = new GetFileInfo();

		try {

			if (flist != null) {

				if (flist.exists()) {

					if (flist.isDirectory()) // 如果是文件夹则递归
					{

						File temp[] = flist.listFiles();

						for (int i = 0; i < temp.length; i++) {

							if (temp[i].isDirectory()) {

								testfile(temp[i]);

							} else {

								long temp_size = gfi.getFileSizes(temp[i]);

								size += temp_size;

							}

						}

					}

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		String fileSize = gfi.FormetFileSize(size);// 转换文件大小

		return fileSize;

	}

	/**
	 * 计算多个文件或文件夹的大小
	 * 
	 * @param commonFileList
	 *            文件或文件夹的列表
	 * @return 如果列表为null，返回0
	 */
	public static long calculateCommonFileSize(File... commonFileList) {
		long fileSize = 0;
		if (commonFileList != null) {
			for (File file : commonFileList) {
				fileSize += calculateFileSize(file);
			}
		}
		return fileSize;
	}

	/**
	 * True when every character of valueB occurs somewhere in valueA, with order and repeats
	 * ignored. An empty valueB gives true, and a null argument gives false.
	 */
	private static boolean charContains(String valueA, String valueB) {
		if (valueA != null && valueB != null) {
			for (int i = 0, sizeI = valueB.length(); i < sizeI; i++) {
				char tempB = valueB.charAt(i);
				boolean finded = false;
				for (int j = 0, sizeJ = valueA.length(); j < sizeJ; j++) {
					if (tempB == valueA.charAt(j)) {
						finded = true;
						break;
					}
				}

				if (!finded) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 以递归方式计算文件或文件夹的大小
	 * 
	 * @param fileOrDir
	 *            文件或文件夹
	 * @return 文件大小，数据库不统计
	 */
	private static long calculateFileSize(File fileOrDir) {

		long fileSize = 0;

		// 如果文件或文件夹不存在，返回
		if (!fileOrDir.exists()) {
			return fileSize;
		}

		// 如果不是文件夹
		if (!fileOrDir.isDirectory()) {
			fileSize += fileOrDir.length();
			return fileSize;
		}

		// 如果是文件夹，并且文件路径里包含"/db"，返回0,因为数据库不统计
		if (fileOrDir.getPath().contains("/db")) {
			return fileSize;
		}

		File[] currentFileList = fileOrDir.listFiles();
		for (File currentFile : currentFileList) { // 递归获得文件
			fileSize += calculateFileSize(currentFile);
		}
		return fileSize;
	}

	/**
	 * 以递归方式删除文件或文件夹
	 * 
	 * @param commonFileList
	 *            要删除的文件或文件夹列表，为null时直接返回
	 */
	public static void deleteFileOrDirs(File... commonFileList) {
		if (commonFileList == null) {
			return;
		}
		for (File file : commonFileList) {
			if (file.isDirectory()) {
				dirDelete(file);
			} else {
				file.delete();
			}
		}
	}

	/**
	 * 删除文件或文件夹，会排除db文件
	 * 
	 * @param fileOrDir
	 *            要删除的文件或文件夹
	 * @return true：删除成功，false：删除失败
	 */
	public static boolean dirDelete(File fileOrDir) {
		// 当前路径是一个文件夹
		if (fileOrDir.isDirectory()) {
			// A skipped db child keeps the directory non-empty, so the final delete of that
			// directory fails and returns false. The walk also stops at the first child that
			// fails.
			String[] file = fileOrDir.list();
			for (int i = 0; i < file.length; i++) {
				if (file[i].equals("db")) {
					// db文件夹不删除
					continue;
				}
				boolean success = dirDelete(new File(fileOrDir, file[i]));
				if (!success) {
					return false;
				}
			}
		}
		return fileOrDir.delete();
	}

	public static Bitmap readPic(String url) {
		if (url == null || url.length() <= 0 || url.equals("")) {
			return null;
		} else if (!new File(url).exists()) {
			return null;
		} else {
			return BitmapFactory.decodeFile(url);
		}
	}

	// 截屏
	public static Bitmap viewShot(Activity mActivity) {
		View view = mActivity.getWindow().getDecorView();
		view.buildDrawingCache();
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		int stautsHeight = frame.top;
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		view.setDrawingCacheEnabled(true);
		Bitmap bt = null;
		// With the sv_coupon_detail ScrollView present, its full content is drawn at the summed
		// child height, including any part scrolled off screen. Otherwise the drawing cache is
		// cropped from below the status bar to the display size.
		ScrollView sv_detail = (ScrollView) view
				.findViewById(R.id.sv_coupon_detail);
		if (sv_detail != null) {
			int h = 0;
			for (int i = 0; i < sv_detail.getChildCount(); i++) {
				h += sv_detail.getChildAt(i).getHeight();
			}
			bt = Bitmap.createBitmap(sv_detail.getWidth(), h, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bt);
			sv_detail.draw(canvas);
		} else {
			bt = Bitmap.createBitmap(view.getDrawingCache(), 0, stautsHeight,
					display.getWidth(), display.getHeight() - stautsHeight);
		}
		view.destroyDrawingCache();
		return bt;
	}

	public static void savePicToSD(Bitmap bm, String filePath, String fileName)
			throws IOException {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} else {
			return;
		}
		// Path and name are joined as plain text, so filePath needs a trailing separator, as in
		// "dir/" + "a.png". The mkdir above creates only the last directory level.
		File file = new File(filePath + fileName);
		FileOutputStream fos = null;

		if (!file.exists()) {
			file.createNewFile();
		}

		try {
			fos = new FileOutputStream(file);
			if (null != fos) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
