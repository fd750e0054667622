/*
 * Maps a vehicle record, together with its array of coverage records, onto ksoap2's indexed
 * property interface for SOAP transfer. Indices 0 to 10 name the same field in getProperty,
 * getPropertyInfo and setProperty, and getPropertyCount returns 11 to bound them, so all four must
 * change together. Index 10 holds the nested PolicyVehicleCoverage array, which setProperty takes
 * as an object rather than parsing from text.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Vehicle implements KvmSerializable {

    public Integer vehicleId;
    public String vinPrefix;
    public String VIN;;
    public Integer modelYear;
    public String  makeDesc;
    public String  modelDesc;
    public String  bodyStyleDesc;

    public Boolean validBit;

    public Integer policyId;
    public Short   sequenceNumber;

    /**
     * Holds the coverage rows for this vehicle; setProperty stores the incoming array reference
     * directly, without copying it.
     */
    public PolicyVehicleCoverage policyVehicleCoverages[];


    @Override
    public Object getProperty(int arg0) {
        // Returns null for any index outside 0–10.
        switch(arg0){
            case 0:
                return vehicleId;
            case 1:
                return vinPrefix;
            case 2:
                return VIN;
            case 3:
                return modelYear;
            case 4:
                return makeDesc;
            case 5:
                return modelDesc;
            case 6:
                return bodyStyleDesc;
            case 7:
                return validBit;
            case 8:
                return policyId;
            case 9:
                return sequenceNumber;
            case 10:
                return policyVehicleCoverages;

            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 11;
    }


    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch(index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "vehicleId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "vinPrefix";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VIN";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "modelYear";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "makeDesc";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "modelDesc";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "bodyStyleDesc";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "validBit";
                break;
            case 8:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "policyId";
                break;
            case 9:
                info.type = PropertyInfo.LONG_CLASS;
                info.name = "sequenceNumber";
                break;
            case 10:
                // The type is declared as the array class, so the info for this property names
                // PolicyVehicleCoverage[] rather than a primitive wrapper.
                info.type = PolicyVehicleCoverage[].class;
                info.name = "policyVehicleCoverages";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // The text-based cases call value.toString(), so a null value there throws
        // NullPointerException; an unknown index does nothing.
        switch(index){
            case 0:
                vehicleId = Integer.parseInt(value.toString());
                break;
            case 1:
                vinPrefix = value.toString();
                break;
            case 2:
                VIN = value.toString();
                break;
            case 3:
                modelYear = Integer.parseInt(value.toString());
                break;
            case 4:
                makeDesc = value.toString();
                break;
            case 5:
                modelDesc = value.toString();
                break;
            case 6:
                bodyStyleDesc = value.toString();
                break;
            case 7:
                // Boolean.parseBoolean yields true only for "true" in any letter case, so "1",
                // "yes" or an empty string all become false.
                validBit = Boolean.parseBoolean(value.toString());
                break;
            case 8:
                policyId = Integer.parseInt(value.toString());
                break;
            case 9:
                // Parsing as a double first accepts text such as "3.0". The cast then truncates
                // toward zero, so "3.7" becomes 3. Values beyond the short range wrap, so 40000.0
                // becomes −25536.
                sequenceNumber = (short)Double.parseDouble(value.toString());
                break;
            case 10:
                // The cast throws ClassCastException unless value is already a
                // PolicyVehicleCoverage array; a null value is stored as null.
                policyVehicleCoverages = (PolicyVehicleCoverage[])value;
                break;
        }
    }

}
