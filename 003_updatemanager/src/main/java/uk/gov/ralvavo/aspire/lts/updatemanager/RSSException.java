package uk.gov.ralvavo.aspire.lts.updatemanager;

/**
 * Raised when the feed cannot be read or parsed, or an entry lacks required data. Any underlying
 * cause is kept.
 */
public class RSSException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param message Message that is passed to the super class for setting
	 */
	public RSSException(String message)
	{
		super(message);
	}

	/**
	 * @param message Message that is passed to the super class for setting
	 * @param cause Throwable passed straight on to super class
	 */
	public RSSException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
