/*
 * Describes one input field of a form: its id, label and type as strings, plus a maximum length,
 * two integer markers and whether it must be filled. Only the three strings and mandatory can be
 * read back through this class; maxlength, primaryField and amountField have setters but no
 * getters here.
 */
package com.ixrimex.Beans;

public class UBSerFieldGeSe {
    private String fieldId, fieldName, fieldType;
    /**
     * Plain ints: whatever numbers the caller passes are stored as given, with no range check.
     */
    private int maxlength, primaryField, amountField;
    private boolean mandatory;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }

    public void setPrimaryField(int primaryField) {
        this.primaryField = primaryField;
    }

    public void setAmountField(int amountField) {
        this.amountField = amountField;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
