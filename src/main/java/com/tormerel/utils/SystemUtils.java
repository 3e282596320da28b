/*
 * Declares an empty utility class with no fields or methods.
 */
package com.tormerel.utils;

public class SystemUtils {
}
