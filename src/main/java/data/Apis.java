/*
 * Constant strings for building server requests: base address and parameter name.
 */
package data;

public class Apis {
	
	public static final String Base ="https://scrap-pickup.example/newwebsite/action/mobiledata.php?";
	public static final String UDATA ="udata";

}
