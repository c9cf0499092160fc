/*
 * Declares an empty class with no fields or methods.
 */
package com.evsatix.fling.buzz;

public class Levels 
{
}
