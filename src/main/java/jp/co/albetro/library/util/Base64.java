/*
 * Declares a public class with no fields or methods.
 */
package jp.co.albetro.library.util;

public class Base64 {

}
