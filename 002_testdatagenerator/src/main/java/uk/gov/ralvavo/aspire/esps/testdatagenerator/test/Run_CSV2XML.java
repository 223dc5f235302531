/*
 * Declares an empty public class in the test package, with no members.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.test;

public class Run_CSV2XML
{
}
