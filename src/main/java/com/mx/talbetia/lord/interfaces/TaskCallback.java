/*
 * WarrantyCardDetailTask calls one of these on the main thread once its request has ended.
 */
package com.mx.talbetia.lord.interfaces;

public interface TaskCallback {

	void onSucceed();

	void onFailed();

}
