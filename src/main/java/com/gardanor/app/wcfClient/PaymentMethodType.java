/*
 * Names the two payment method kinds, Card and ECheck.
 */
package com.gardanor.app.wcfClient;

public enum PaymentMethodType 
{ 
	Card, ECheck
}
