/*
 * Maps a vehicle-coverage record onto ksoap2's indexed property interface so it can be written to
 * and read from SOAP messages. Each of the fifteen properties has a fixed index from 0 to 14.
 * getProperty, getPropertyInfo and setProperty all switch on that same index, so the three
 * switches and getPropertyCount must be changed together. Reading back goes through setProperty,
 * which converts each incoming value from its text form into the field's declared type.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PolicyVehicleCoverage implements KvmSerializable {

    /**
     * Declaration order of these public fields has no effect on property order, which is set only
     * by the index switches below; for example, VIN is declared second but is index 10.
     */
    public Integer policyVehicleCoverageId;
    public String VIN;
    public Integer modelYear;
    public String  modelDesc;
    public String  makeDesc;;
    public String  coverageCategoryCode;
    public String  coverageTypeDesc;
    public String  coverageTypeCode;
    public String  coverageLevelDesc;
    public Integer coverageTypeId;
    public Integer vehicleId;

    public Integer  onlineHelpId;
    public String   onlineHelpUrl;
    public Short    displayOrder;

    public Integer policyId;

    @Override
    public Object getProperty(int arg0) {
        // Any index outside 0–14 returns null rather than throwing.
        switch(arg0){
            case 0:
                return policyVehicleCoverageId;
            case 1:
                return coverageCategoryCode;
            case 2:
                return coverageTypeDesc;
            case 3:
                return coverageTypeId;
            case 4:
                return coverageTypeCode;
            case 5:
                return coverageLevelDesc;
            case 6:
                return vehicleId;
            case 7:
                return modelYear;
            case 8:
                return makeDesc;
            case 9:
                return modelDesc;
            case 10:
                return VIN;
            case 11:
                return onlineHelpId;
            case 12:
                return onlineHelpUrl;
            case 13:
                return displayOrder;
            case 14:
                return policyId;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 asks for indices from 0 up to this count minus one, so it must equal the number
        // of cases handled in each switch.
        return 15;
    }


    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        // The index order here pairs each position with the element name and type used on the
        // wire; an index not listed leaves info unchanged.
        switch(index){
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "policyVehicleCoverageId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "coverageCategoryCode";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "coverageTypeDesc";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "coverageTypeId";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "coverageTypeCode";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "coverageLevelDesc";
                break;
            case 6:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "vehicleId";
                break;
            case 7:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "modelYear";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "makeDesc";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "modelDesc";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VIN";
                break;
            case 11:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "onlineHelpId";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "onlineHelpUrl";
                break;
            case 13:
                info.type = PropertyInfo.LONG_CLASS;
                info.name = "displayOrder";
                break;
            case 14:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "policyId";
                break;

        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Every case calls value.toString(), so a null value throws NullPointerException, while
        // indices outside 0–14 are silently ignored.
        switch(index){
            case 0:
                // Integer.parseInt accepts only whole-number text, so "12" gives 12 while "12.0"
                // or an empty string throws NumberFormatException; the other Integer cases behave
                // the same.
                policyVehicleCoverageId = Integer.parseInt(value.toString());
                break;
            case 1:
                coverageCategoryCode = value.toString();
                break;
            case 2:
                coverageTypeDesc = value.toString();
                break;
            case 3:
                coverageTypeId = Integer.parseInt(value.toString());
                break;
            case 4:
                coverageTypeCode = value.toString();
                break;
            case 5:
                coverageLevelDesc = value.toString();
                break;
            case 6:
                vehicleId = Integer.parseInt(value.toString());
                break;
            case 7:
                modelYear = Integer.parseInt(value.toString());
                break;
            case 8:
                makeDesc = value.toString();
                break;
            case 9:
                modelDesc = value.toString();
                break;
            case 10:
                VIN = value.toString();
                break;
            case 11:
                onlineHelpId = Integer.parseInt(value.toString());
                break;
            case 12:
                onlineHelpUrl = value.toString();
                break;
            case 13:
                // Short.valueOf also needs whole-number text, and the value must lie between
                // −32768 and 32767, so "40000" or "3.0" throws NumberFormatException.
                displayOrder = Short.valueOf(value.toString());
                break;
            case 14:
                policyId = Integer.parseInt(value.toString());
                break;
        }

    }

}
