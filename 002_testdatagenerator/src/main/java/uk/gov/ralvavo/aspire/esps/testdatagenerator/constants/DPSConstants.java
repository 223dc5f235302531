/*
 * Holds fixed lookup data keyed by short form codes: XSD schema file names, size limits stored as
 * strings, tooltip and title text, and one field-name list per form. Two static lookups,
 * getAllowedFormTypes and getCsvColumnCount, take the same form code and walk parallel if/else
 * chains, returning that form's field-name array and its expected CSV column count. For every code
 * both chains match, the count equals the array's length, so the two must be edited together.
 * Matching uses exact, case-sensitive String.equals, so an unknown code falls through to null or
 * 0, and a null code throws NullPointerException.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.constants;

/**
 * Constants shared across DPS Test data populator and Generator utilties
 */
public class DPSConstants {

    /**
     * Constants used to map user selected formtypes to actual filenames
     */

    public static final String P6 = "P6";
    public static final String P9 = "P9";
    public static final String RTI = "RTI";
    public static final String CIS = "CIS";
    public static final String CIS25 = "CIS25";
    public static final String CIS28 = "CIS28";
    public static final String CIS29 = "CIS29";
    public static final String RTICHANGE = "RTICHANGE";
    public static final String RTIINFO = "RTIINFO";
    public static final String SL1 = "SL1";
    public static final String SL2 = "SL2";
    public static final String PGL1 = "PGL1";
    public static final String PGL2 = "PGL2";
    public static final String AR = "AR";
    public static final String ARMN = "ARMN";
    /**
     * Neither lookup has a branch for NOT, so getAllowedFormTypes returns null and
     * getCsvColumnCount returns 0 for it, even though NOTSizeRestriction gives it a limit.
     */
    public static final String NOT = "NOT";
    public static final String P35 = "P35";
    public static final String P11 = "P11";
    public static final String INCENTIVE = "INCENTIVE";

    /**
     * Constants used to identify the Schema file corresponding to the form type
     */

    public static final String P6SchemaFile = "CodingNoticesP6P6B-v2-5.xsd";
    /**
     * Each value is a bare file name with no directory part, so a caller has to resolve it against
     * the location where the schema files are kept.
     */
    public static final String P9SchemaFile = "CodingNoticeP9-v2-5.xsd";
    public static final String RTISchemaFile = "RTINotif-v1-1.xsd";
    public static final String RTIGenSchemaFile = "GenericNotification-v1-0.xsd";
    public static final String SL1SchemaFile = "StudentLoanStart-v2-3.xsd";
    public static final String SL2SchemaFile = "StudentLoanEnd-v2-0.xsd";
    public static final String PGL1SchemaFile = "PostgraduateLoanStart-v1-0.xsd";
    public static final String PGL2SchemaFile = "PostgraduateLoanEnd-v1-0.xsd";
    public static final String ARSchemaFile = "ReminderAR-v2-0.xsd";
    public static final String ARmnSchemaFile = "ReminderARmn-v2-0.xsd";
    public static final String P35SchemaFile = "P35Notif-v2-0.xsd";
    public static final String P11SchemaFile = "P11DbNotif-v2-0.xsd";
    public static final String IncentiveSchemaFile = "Incentive-v2-0.xsd";
    public static final String HeaderSchemaFile = "DPSdata-v1-2.xsd";


    /**
     * Constants used to specify size restrictions for each type of form
     */

    public static final String P6SizeRestriction = "1500";
    /**
     * These limits are decimal strings rather than ints, so a caller must parse them, for example
     * Integer.parseInt("1500") gives 1500; only nine codes have a limit here, and none of the CIS
     * or RTICHANGE/RTIINFO codes do.
     */
    public static final String P9SizeRestriction = "1500";
    public static final String RTISizeRestriction = "500";
    public static final String SL1SizeRestriction = "2000";
    public static final String SL2SizeRestriction = "2000";
    public static final String PGL1SizeRestriction = "2000";
    public static final String PGL2SizeRestriction = "2000";
    public static final String ARSizeRestriction = "600";
    public static final String NOTSizeRestriction = "500";


    /**
     * Display text for the user interface; these strings are not read by the lookup methods.
     */
    public static final String BrowseCSVToolTip = "Select the .csv file that you want to use to generate the XML. Do not alter the format.";
    public static final String BrowseXMLFileToolTip = "Select location of XML File";
    public static final String EnterHeaderToolTip = "Complete the following four fields to create the header details on the file";
    public static final String HMRCHeader = "HMRC Outgoing XML Generator";


    /**
     * Place holders to showcase allowed Notification and its fields
     */

    private static final String[] P6FormTypes = {"IssueDate", "TaxYearEnd", "FormType", "SequenceNumber", "EmployerRef", "Title_", "Forename_1", "Forename_2", "Surname", "NINO", "WorksNumber_", "EffectiveDate", "TaxCode", "Week1Month1Indicator_", "TaxRegime_", "TotalPreviousPay_", "TotalPreviousPayCurrency_", "TotalPreviousTax_", "TotalPreviousTaxCurrency_"};
    /**
     * The trailing comma after "TaxRegime_" adds no element, so this array still has 15 entries,
     * matching getCsvColumnCount(P9).
     */
    private static final String[] P9FormTypes = {"TaxYearEnd", "IssueDate", "FormType", "SequenceNumber", "EmployerRef", "Title_", "Forename_1", "Forename_2", "Surname", "NINO", "WorksNumber_", "EffectiveDate", "TaxCode", "Week1Month1Indicator_", "TaxRegime_",};
    private static final String[] RTIFormTypes = {"FormType", "IssueDate", "SequenceNumber", "CorrelationID", "EmployerRef", "Title_", "Forename_1", "Forename_2", "Initials_", "Surname_", "NINOProvided_", "PayRollId_", "NINOToUse_", "MessageID_"};
    /**
     * The first ten names are the same as in the RTIINFO and CIS lists; the other 28 repeat in
     * numbered blocks, giving 38, the count returned for RTICHANGE.
     */
    private static final String[] RTICHANGEFormTypes = {"FormType", "IssueDate", "SequenceNumber", "MessageReference", "MessageTypeID", "MessageTypeTitle", "MessageText", "DutyType", "EmployerRef", "EmployerName", "ChangeSequenceNum1", "ActionItemId1", "DisplayName1", "PreviousValueType1_", "PreviousValue1_", "ValueType1", "Value1", "ActionItemId2_", "DisplayName2_", "PreviousValueType2_", "PreviousValue2_", "ValueType2_", "Value2_", "InformationItemId1_", "InfoDisplayName1_", "InfoValueType1_", "InfoValue1_", "InformationItemId2_", "InfoDisplayName2_", "InfoValueType2_", "InfoValue2_", "ChangeSequenceNum2_", "ActionItemId3_", "DisplayName3_", "PreviousValueType3_", "PreviousValue3_", "ValueType3_", "Value3_"};
    /**
     * Only the first and third information blocks are preceded by a sequence-number field, so the
     * total is 10 + 5 + 4 + 5 = 24.
     */
    private static final String[] RTIINFOFormTypes = {"FormType", "IssueDate", "SequenceNumber", "MessageReference", "MessageTypeID", "MessageTypeTitle", "MessageText", "DutyType", "EmployerRef", "EmployerName", "InformationSequenceNum1_", "InformationItemId1_", "InfoDisplayName1_", "InfoValueType1_", "InfoValue1_", "InformationItemId2_", "InfoDisplayName2_", "InfoValueType2_", "InfoValue2_", "InformationSequenceNum2_", "InformationItemId3_", "InfoDisplayName3_", "InfoValueType3_", "InfoValue3_"};
    /**
     * Unlike RTIINFO, each of the three information blocks has its own sequence number, giving 10
     * + 5 + 5 + 5 = 25 for the CIS code.
     */
    private static final String[] CISINFOFormTypes = {"FormType", "IssueDate", "SequenceNumber", "MessageReference", "MessageTypeID", "MessageTypeTitle", "MessageText", "DutyType", "EmployerRef", "EmployerName", "InformationSequenceNum1_", "InformationItemId1_", "InfoDisplayName1_", "InfoValueType1_", "InfoValue1_", "InformationSequenceNum2_", "InformationItemId2_", "InfoDisplayName2_", "InfoValueType2_", "InfoValue2_", "InformationSequenceNum3_", "InformationItemId3_", "InfoDisplayName3_", "InfoValueType3_", "InfoValue3_"};
    /**
     * Only blocks 1 and 2 carry a sequence number; blocks 3 to 5 have four fields each, so 10 + 5
     * + 5 + 12 = 32.
     */
    private static final String[] CIS25INFOFormTypes = {"FormType", "IssueDate", "SequenceNumber", "MessageReference", "MessageTypeID", "MessageTypeTitle", "MessageText", "DutyType", "EmployerRef", "EmployerName", "InformationSequenceNum1_", "InformationItemId1_", "InfoDisplayName1_", "InfoValueType1_", "InfoValue1_", "InformationSequenceNum2_", "InformationItemId2_", "InfoDisplayName2_", "InfoValueType2_", "InfoValue2_", "InformationItemId3_", "InfoDisplayName3_", "InfoValueType3_", "InfoValue3_", "InformationItemId4_", "InfoDisplayName4_", "InfoValueType4_", "InfoValue4_", "InformationItemId5_", "InfoDisplayName5_", "InfoValueType5_", "InfoValue5_"};
    /**
     * Same layout as the CIS25 list cut after block 3: 10 + 5 + 5 + 4 = 24.
     */
    private static final String[] CIS28INFOFormTypes = {"FormType", "IssueDate", "SequenceNumber", "MessageReference", "MessageTypeID", "MessageTypeTitle", "MessageText", "DutyType", "EmployerRef", "EmployerName", "InformationSequenceNum1_", "InformationItemId1_", "InfoDisplayName1_", "InfoValueType1_", "InfoValue1_", "InformationSequenceNum2_", "InformationItemId2_", "InfoDisplayName2_", "InfoValueType2_", "InfoValue2_", "InformationItemId3_", "InfoDisplayName3_", "InfoValueType3_", "InfoValue3_"};
    /**
     * Same layout as the CIS25 list extended to six blocks: 10 + 5 + 5 + 16 = 36.
     */
    private static final String[] CIS29INFOFormTypes = {"FormType", "IssueDate", "SequenceNumber", "MessageReference", "MessageTypeID", "MessageTypeTitle", "MessageText", "DutyType", "EmployerRef", "EmployerName", "InformationSequenceNum1_", "InformationItemId1_", "InfoDisplayName1_", "InfoValueType1_", "InfoValue1_", "InformationSequenceNum2_", "InformationItemId2_", "InfoDisplayName2_", "InfoValueType2_", "InfoValue2_", "InformationItemId3_", "InfoDisplayName3_", "InfoValueType3_", "InfoValue3_", "InformationItemId4_", "InfoDisplayName4_", "InfoValueType4_", "InfoValue4_", "InformationItemId5_", "InfoDisplayName5_", "InfoValueType5_", "InfoValue5_", "InformationItemId6_", "InfoDisplayName6_", "InfoValueType6_", "InfoValue6_"};


    private static final String[] SL1FormTypes = {"IssueDate", "TaxYearEnd", "SequenceNumber", "EmployerRef", "Title_", "Forename_1", "Forename_2", "Surname", "NINO", "WorksNumber_", "LoanStartDate", "PlanType_"};
    /**
     * Shares its first ten names with SL1 and ends with StopDate, where SL1 has LoanStartDate and
     * PlanType_, so it has 11 entries against SL1's 12.
     */
    private static final String[] SL2FormTypes = {"IssueDate", "TaxYearEnd", "SequenceNumber", "EmployerRef", "Title_", "Forename_1", "Forename_2", "Surname", "NINO", "WorksNumber_", "StopDate"};

    private static final String[] PGL1FormTypes = {"IssueDate", "TaxYearEnd", "SequenceNumber", "EmployerRef", "Title_", "Forename_1", "Forename_2", "Surname", "NINO", "WorksNumber_", "LoanStartDate"};
    /**
     * PGL1 and PGL2 differ only in their last name, LoanStartDate versus LoanStopDate, so both
     * have 11 entries.
     */
    private static final String[] PGL2FormTypes = {"IssueDate", "TaxYearEnd", "SequenceNumber", "EmployerRef", "Title_", "Forename_1", "Forename_2", "Surname", "NINO", "WorksNumber_", "LoanStopDate"};
    private static final String[] ARFormTypes = {"IssueDate", "TaxYearEnd", "SequenceNumber", "FormType", "EmployerRef", "HMRCofficeNumber", "Reference", "HMRCofficeName", "HMRCofficeLine1", "HMRCofficeLine_2", "HMRCofficeLine_3", "HMRCofficeLine_4", "HMRCofficePostCode_", "HMRCofficeCountry_", "TelephoneType_", "TelephoneMobile_", "TelephonePreferred_", "TelephoneNumber", "TelephoneExtension_", "Name", "AgentID_", "AgentName_", "AgentLine_1", "AgentLine_2", "AgentLine_3", "AgentLine_4", "AgentPostCode_", "AgentCountry_", "AddressLine1", "AddressLine_2", "AddressLine_3", "AddressLine_4", "PostCode_", "Country_", "AORef", "LiabilityType1", "LiabilityType_2", "LiabilityType_3"};
    /**
     * Matches the AR list except that TaxYearEnd and IssueDate swap places and DueDate is
     * appended, so the count is 38 + 1 = 39.
     */
    private static final String[] ARMNFormTypes = {"TaxYearEnd", "IssueDate", "SequenceNumber", "FormType", "EmployerRef", "HMRCofficeNumber", "Reference", "HMRCofficeName", "HMRCofficeLine1", "HMRCofficeLine_2", "HMRCofficeLine_3", "HMRCofficeLine_4", "HMRCofficePostCode_", "HMRCofficeCountry_", "TelephoneType_", "TelephoneMobile_", "TelephonePreferred_", "TelephoneNumber", "TelephoneExtension_", "Name", "AgentID_", "AgentName_", "AgentLine_1", "AgentLine_2", "AgentLine_3", "AgentLine_4", "AgentPostCode_", "AgentCountry_", "AddressLine1", "AddressLine_2", "AddressLine_3", "AddressLine_4", "PostCode_", "Country_", "AORef", "LiabilityType1", "LiabilityType_2", "LiabilityType_3", "DueDate"};

    private static final String[] P35FormTypes = {"IssueDate", "FormType", "TaxYearEnd", "SequenceNumber", "HeaderText", "EmployerRef", "HMRCofficeNumber", "Reference", "HMRCofficeName", "HMRCofficeLine1", "HMRCofficeLine_2", "HMRCofficeLine_3", "HMRCofficeLine_4", "HMRCofficePostCode_", "HMRCofficeCountry_", "TelephoneType_", "TelephoneMobile_", "TelephonePreferred_", "TelephoneNumber", "TelephoneExtension_", "Name", "AgentID_", "AgentName_", "AgentLine_1", "AgentLine_2", "AgentLine_3", "AgentLine_4", "AgentPostCode_", "AgentCountry_", "AddressLine1", "AddressLine_2", "AddressLine_3", "AddressLine_4", "PostCode_", "Country_", "AORef", "NotificationText"};
    /**
     * Holds the same names as the P35 list; only the order of the first three differs, and both
     * give 37.
     */
    private static final String[] P11FormTypes = {"FormType", "IssueDate", "TaxYearEnd", "SequenceNumber", "HeaderText", "EmployerRef", "HMRCofficeNumber", "Reference", "HMRCofficeName", "HMRCofficeLine1", "HMRCofficeLine_2", "HMRCofficeLine_3", "HMRCofficeLine_4", "HMRCofficePostCode_", "HMRCofficeCountry_", "TelephoneType_", "TelephoneMobile_", "TelephonePreferred_", "TelephoneNumber", "TelephoneExtension_", "Name", "AgentID_", "AgentName_", "AgentLine_1", "AgentLine_2", "AgentLine_3", "AgentLine_4", "AgentPostCode_", "AgentCountry_", "AddressLine1", "AddressLine_2", "AddressLine_3", "AddressLine_4", "PostCode_", "Country_", "AORef", "NotificationText"};
    /**
     * Unlike the other letter-style lists, it has no HMRCoffice or telephone fields, which leaves
     * 26 entries.
     */
    private static final String[] IncentiveFormTypes = {"IssueDate", "FormType", "FirstTaxYear", "SecondTaxYear", "SequenceNumber", "EmployerRef", "BusinessName1", "BusinessName2", "Name1", "Name_2", "AgentID_", "AgentName_", "AgentLine_1", "AgentLine_2", "AgentLine_3", "AgentLine_4", "AgentPostCode_", "AgentCountry_", "AddressLine1", "AddressLine_2", "AddressLine_3", "AddressLine_4", "PostCode_", "Country_", "IncentiveAmount", "IncentiveAmountCurrency_"};


    /**
     * Maps a form code to its field-name list by exact comparison: "p6" or NOT gives null. The
     * returned array is the shared static field itself, so a caller that writes into it changes
     * what every later call sees.
     */
    public static String[] getAllowedFormTypes(String form) {

        // Stays null when no branch matches, which is how an unsupported code is reported to the
        // caller.
        String[] tempFormType = null;

        if (form.equals(P6)) {
            tempFormType = P6FormTypes;
        } else if (form.equals(P9)) {
            tempFormType = P9FormTypes;
        } else if (form.equals(RTI)) {
            tempFormType = RTIFormTypes;
        } else if (form.equals(RTICHANGE)) {
            tempFormType = RTICHANGEFormTypes;
        } else if (form.equals(RTIINFO)) {
            tempFormType = RTIINFOFormTypes;
        } else if (form.equals(CIS)) {
            // The CIS code maps to the array named CISINFOFormTypes, and CIS25 to CIS29 follow the
            // same naming pattern.
            tempFormType = CISINFOFormTypes;
        } else if (form.equals(CIS25)) {
            tempFormType = CIS25INFOFormTypes;
        } else if (form.equals(CIS28)) {
            tempFormType = CIS28INFOFormTypes;
        } else if (form.equals(CIS29)) {
            tempFormType = CIS29INFOFormTypes;
        } else if (form.equals(SL1)) {
            tempFormType = SL1FormTypes;
        } else if (form.equals(SL2)) {
            tempFormType = SL2FormTypes;
        } else if (form.equals(PGL1)) {
            tempFormType = PGL1FormTypes;
        } else if (form.equals(PGL2)) {
            tempFormType = PGL2FormTypes;
        } else if (form.equals(AR)) {
            tempFormType = ARFormTypes;
        } else if (form.equals(ARMN)) {
            tempFormType = ARMNFormTypes;
        } else if (form.equals(P35)) {
            tempFormType = P35FormTypes;
        } else if (form.equals(P11)) {
            tempFormType = P11FormTypes;
        } else if (form.equals(INCENTIVE)) {
            tempFormType = IncentiveFormTypes;
        }

        // Callers must check for null before reading the length or iterating.
        return tempFormType;
    }

    /**
     * Returns a hard-coded count that, for each of the eighteen codes it matches, equals the
     * length of getAllowedFormTypes for that code; for example, AR gives 38 and ARMN gives 39.
     * Adding or removing a field in a list needs the matching number changed here.
     */
    public static int getCsvColumnCount(String form) {

        // Zero is returned for any code without a branch, NOT included, and for a code that
        // differs only in letter case.
        int tempCount = 0;

        if (form.equals(P6)) {
            tempCount = 19;
        } else if (form.equals(P9)) {
            tempCount = 15;
        } else if (form.equals(RTI)) {
            tempCount = 14;
        } else if (form.equals(RTICHANGE)) {
            tempCount = 38;
        } else if (form.equals(RTIINFO)) {
            tempCount = 24;
        } else if (form.equals(CIS)) {
            tempCount = 25;
        } else if (form.equals(CIS25)) {
            tempCount = 32;
        } else if (form.equals(CIS28)) {
            tempCount = 24;
        } else if (form.equals(CIS29)) {
            tempCount = 36;
        } else if (form.equals(SL1)) {
            tempCount = 12;
        } else if (form.equals(SL2)) {
            // SL2, PGL1 and PGL2 all give 11 because each list has ten shared names plus one date
            // field.
            tempCount = 11;
        } else if (form.equals(PGL1)) {
            tempCount = 11;
        } else if (form.equals(PGL2)) {
            tempCount = 11;
        } else if (form.equals(AR)) {
            tempCount = 38;
        } else if (form.equals(ARMN)) {
            tempCount = 39;
        } else if (form.equals(P35)) {
            tempCount = 37;
        } else if (form.equals(P11)) {
            tempCount = 37;
        } else if (form.equals(INCENTIVE)) {
            tempCount = 26;
        }

        // A result of zero can only come from an unmatched code, because every matched code
        // returns a positive count.
        return tempCount;
    }
}
