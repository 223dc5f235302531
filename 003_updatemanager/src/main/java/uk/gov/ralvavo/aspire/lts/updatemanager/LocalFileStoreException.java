package uk.gov.ralvavo.aspire.lts.updatemanager;

/**
 * Raised when the local RIM artefacts store or the Update Manager configuration file cannot be
 * read or written.
 */
public class LocalFileStoreException extends Exception
{
	private static final long serialVersionUID = 1L;

	public LocalFileStoreException(String message)
	{
		super(message);
	}

	public LocalFileStoreException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
