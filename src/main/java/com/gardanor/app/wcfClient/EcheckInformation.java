/*
 * Holds four bank account text values for ksoap2's index-based KvmSerializable access, with
 * indices 0 to 3 shared by the count, the getter, the type description and the setter. setProperty
 * stores each value's text unchanged, with no parsing.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class EcheckInformation implements KvmSerializable{
    private String accountNumber;
    private String accountTypeCode;
    private String financialInstitutionName;
    private String routingNumber;

    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public Object getProperty(int arg0) {
        // An index outside 0 to 3 falls out of the switch to the null return below.
        switch(arg0){
        case 0:
            return this.accountNumber;
        case 1:
            return this.accountTypeCode;
        case 2:
            return this.financialInstitutionName;
        case 3:
            return this.routingNumber;
        }
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable pTable,  PropertyInfo pInfo) {
        switch(index){
        case 0:
            pInfo.type = PropertyInfo.STRING_CLASS;
            pInfo.name = "accountNumber";
            break;
        case 1:
            // This index is described as an integer here, while setProperty stores its text into a
            // String field.
            pInfo.type = PropertyInfo.INTEGER_CLASS;
            pInfo.name = "accountTypeCode";
            break;
        case 2:
            pInfo.type = PropertyInfo.STRING_CLASS;
            pInfo.name = "financialInstitutionName";
            break;
        case 3:
            pInfo.type = PropertyInfo.STRING_CLASS;
            pInfo.name = "routingNumber";
            break;
            
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // A null value throws NullPointerException at toString. Any other value is stored as its
        // toString text, and an unknown index is ignored.
        switch(index){
        case 0:
            this.accountNumber = value.toString();
            break;
        case 1:
            this.accountTypeCode = value.toString();
            break;
        case 2:
            this.financialInstitutionName = value.toString();
            break;
        case 3:
            this.routingNumber = value.toString();
            break;
            
        }
    }
}
