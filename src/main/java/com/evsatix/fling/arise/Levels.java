/*
 * Declares an empty class with no fields or methods.
 */
package com.evsatix.fling.arise;

public class Levels {
}
