/*
 * Declares an empty class with no fields or methods.
 */
package com.telvelia.app;

public class InfoViewModel 
{
}
