/*
 * Holds RSA key strings in static fields for the app, one pair for general use and one pair for
 * request parameters.
 */
package cn.drarenia.buy.netutils;

public class RsaKey {
	//RSA
	public static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
	
	public static final String PUBLIC_KEY ="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcZ1eSsMekXw33tv+l+eode+uhH2jYYBkWawYWzBvsq1oFz/YZDQgnzOJDzk+Mgnov+jWFtkXiX2WCt9cLvYZ/yd/8vJXfbVPtWeeJw2FFLmKNxAhWkLITy7j/4KIyvCfVAtvoeSOGTpJUHcJeXb7YivK1AEZhNhsz5SENwCW9xQIDAQAB";
	
	public static final String PARAMS_PRIVATE_KEY = "YOUR_PARAMS_RSA_PRIVATE_KEY";
	/**
	 * Not final, unlike the other keys, so code can assign it at runtime.
	 */
	public static String PARAMS_PUBLIC_KEY = "";
	
}
