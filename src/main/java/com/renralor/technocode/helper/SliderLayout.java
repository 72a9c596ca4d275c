/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.renralor.technocode.helper;

public class SliderLayout
{
}
