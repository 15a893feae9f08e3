/*
 * Process-wide mutable settings; tests point SERVER_URL at a local server before any request.
 */
package com.mx.talbetia.lord.constant;

public class Constant {

	// 用户id
	public static String UID = "";

	// The shop server's address; it defaults to this machine.
	public static String SERVER_URL = "http://127.0.0.1:8080/";

}
