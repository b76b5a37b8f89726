/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.raltavan.utils;

public class TestUtils {
}
