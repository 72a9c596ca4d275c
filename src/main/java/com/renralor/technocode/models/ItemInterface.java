/*
 * Serializable list-item contract whose one method marks section entries apart from others.
 */
package com.renralor.technocode.models;

import java.io.Serializable;

public interface ItemInterface extends Serializable {

     boolean isSection();
}
