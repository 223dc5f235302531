/*
 * Command-line client that takes every file ending in .xml from a source directory and posts each
 * one as a multipart/form-data upload to the servlet at the base URL plus "/LTSServlet". The
 * server's response body is saved in a destination directory as "vld_" plus the original name.
 * main checks the arguments and builds one client, which checks the destination. It then opens a
 * fresh connection per file through getConnection, passes it to upload, and disconnects it in a
 * finally block. Argument problems print the usage text and exit with status 0; transfer errors
 * are printed to stderr.
 */
package uk.gov.ralvavo.aspire.lts.httpclient;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GenericValidatorHTTPClient
{
   /**
    * Base URL up to the context root; main appends "/LTSServlet" to it, as it does to a
    * user-supplied URL.
    */
   public static final String DEFAULT_LTS_URL = "http://localhost:5665/LTS";
   private static final String LINE_END = "\r\n";
   private static final String TWO_HYPHENS = "--";
   /**
    * Must match the boundary declared in the Content-Type header in getConnection; upload writes
    * "--*****" before the part and "--*****--" after it.
    */
   private static final String BOUNDARY = "*****";

   /**
    * Always absolute once set, so relative paths are resolved against the working directory at the
    * time they are set.
    */
   private File destDirectory;

   public GenericValidatorHTTPClient(String destDirectory)
   {
      this.setDestDirectory(destDirectory);
   }

   /**
    * Reports a failed close to stderr instead of throwing, so the finally blocks in upload cannot
    * replace the outcome of the transfer.
    */
   private static void closeInputStream(InputStream in)
   {
      try {
         if (in != null) {
            in.close();
         }
      } catch (IOException ioe) {
         System.err.println("Exception while trying to close InputStream:");
         ioe.printStackTrace(System.err);
      }
   }

   private static void closeOutputStream(OutputStream out)
   {
      try {
         if (out != null) {
            out.close();
         }
      } catch (IOException ioe) {
         System.err.println("Exception while trying to close OutputStream:");
         ioe.printStackTrace(System.err);
      }
   }

   /**
    * Compares the text after the last dot, ignoring case: "Data.XML" and "a.tar.xml" match, while
    * "xml" (no dot) and "a.xml." (empty extension) do not.
    */
   private static boolean isXML(File file)
   {
      boolean isXML = false;
      String filename = file.getName();
      int extensionIndex = filename.lastIndexOf(".");
      if (extensionIndex != -1 && extensionIndex < filename.length()) {
         isXML = "xml".equalsIgnoreCase(filename.substring(extensionIndex + 1));
      }
      return isXML;
   }

   /**
    * Only configures the connection; the request is sent when upload opens the output stream. Each
    * connection carries exactly one file.
    */
   private static HttpURLConnection getConnection(URL url) throws IOException
   {
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
      return connection;
   }

   public static void main(String[] args)
   {
      String sourceDirectory = null;
      String destDirectory = null;
      URL url = null;

      // Fewer than two arguments raises the index exception, which prints usage and exits.
      try {
         sourceDirectory = args[0];
         destDirectory = args[1];
      } catch (ArrayIndexOutOfBoundsException e) {
         usage();
         System.exit(0);
      }

      try {
         if (args.length > 2 && args[2] != null && args[2].trim().length() > 0) {
            url = new URL(args[2] + "/LTSServlet");
         } else {
            url = new URL(DEFAULT_LTS_URL + "/LTSServlet");
         }
      } catch (MalformedURLException murle) {
         System.err.println("URL is malformed: " + args[2]);
         usage();
         System.exit(0);
      }

      System.out.println("===================================================================================");
      System.out.println("Starting GeneticValidatorHTTPClient...");

      if (!new File(sourceDirectory).isDirectory()) {
         System.err.println("Source directory does not exist or is not a directory: " + sourceDirectory);
         usage();
         System.exit(0);
      }

      File[] file = new File(sourceDirectory).listFiles();

      // An empty source directory ends the run before a client is built.
      if (file.length == 0) {
         System.err.println("There are no files in the source directory to validate: " + sourceDirectory);
         System.exit(0);
      }

      // upload handles its own IOExceptions, so only an IOException from getConnection reaches
      // this catch, and it abandons all remaining files.
      try {
         GenericValidatorHTTPClient client = null;
         try {
            client = new GenericValidatorHTTPClient(destDirectory);
         } catch (IllegalArgumentException iae) {
            System.err.println(iae.getMessage());
            usage();
            System.exit(0);
         } catch (Exception e) {
            e.printStackTrace(System.err);
            System.exit(0);
         }

         HttpURLConnection connection = null;

         // Files are handled in the order listFiles returns them, which the JDK does not guarantee
         // to be sorted.
         for (int i = 0; i < file.length; i++) {
            if (file[i].isDirectory()) {
               System.out.println("File " + file[i].getAbsolutePath() +
                                  " is a directory in the source directory and will not be processed");
            } else if (!isXML(file[i])) {
               System.out.println("File " + file[i].getAbsolutePath() +
                                  " is not an XML file and will not be processed");
            } else {
               try {
                  connection = getConnection(url);
                  client.upload(file[i], connection);
               } finally {
                  if (connection != null) {
                     try {
                        connection.disconnect();
                        // Resetting to null stops the next iteration's finally from disconnecting
                        // this connection again if getConnection throws before reassigning it.
                        connection = null;
                     } catch (Exception e) {
                        System.err.println("Exception while trying to disconnect the HttpURLConnection:");
                        e.printStackTrace(System.err);
                     }
                  }
               }
            }
         }
      } catch (IOException ioe) {
         System.err.println("Problem with the connection to the Live Test Service:");
         ioe.printStackTrace(System.err);
      }

      System.out.println("Exiting GeneticValidatorHTTPClient, Check the directory '" + destDirectory +
                         "' for (possible) validation results.");
      System.out.println("===================================================================================");
   }

   /**
    * A null path throws NullPointerException, and a path that is not an existing directory throws
    * IllegalArgumentException. The field is assigned before the check, so after a rejection it
    * still holds the rejected path.
    */
   public void setDestDirectory(String destDirectory)
   {
      if (destDirectory == null) {
         throw new NullPointerException("destDirectory");
      }
      this.destDirectory = new File(destDirectory).getAbsoluteFile();

      if (!this.destDirectory.exists() || !this.destDirectory.isDirectory()) {
         throw new IllegalArgumentException("Destination directory does not exist or is not a directory: " + destDirectory);
      }
   }

   /**
    * Works in two phases: it writes and closes the request body, and only then reads the response.
    * Any IOException in either phase is printed and the method returns normally, so main carries
    * on with the next file.
    */
   public void upload(File fileToValidate, HttpURLConnection conn)
   {

      if (fileToValidate == null) {
         throw new RuntimeException("File to Validate is unspecified");
      }
      DataOutputStream dataOut = null;
      FileInputStream fileInputStream = null;
      int maxBufferSize = 1024 * 1024;
      try {
         fileInputStream = new FileInputStream(fileToValidate);

         dataOut = new DataOutputStream(conn.getOutputStream());

         // Part header: boundary line, Content-Disposition with the file name, then a blank line
         // before the raw bytes.
         dataOut.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
         dataOut.writeBytes("Content-Disposition: form-data; name=\"upload\"; filename=\"" + fileToValidate.getName() + "\"" +
                            LINE_END);
         dataOut.writeBytes(LINE_END);

         // Each chunk size is the current available() count capped at 1 MB, and the buffer keeps
         // its first size. For a 2.5 MB file the reads are 1 MB, 1 MB and 0.5 MB; then available()
         // gives 0, read of length 0 returns 0 and the loop ends. An empty file gives a
         // zero-length buffer and no loop at all.
         int bytesAvailable = fileInputStream.available();

         int bufferSize = Math.min(bytesAvailable, maxBufferSize);

         byte[] buffer = new byte[bufferSize];

         // read file and write it into form...
         int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
         while (bytesRead > 0) {
            dataOut.write(buffer, 0, bytesRead);
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);

            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
         }

         // send multipart form data necesssary after file data...
         dataOut.writeBytes(LINE_END);
         dataOut.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);

         dataOut.flush();

      } catch (IOException ioe) {
         System.err.println("From GenericValidatorHTTPClient Client Request Failed , due to  :" + ioe);
         // A request cut short is never sent, so nothing is stored or reported as processed.
         return;
      } finally {
         closeInputStream(fileInputStream);
         closeOutputStream(dataOut);
      }
      InputStream in = null;
      OutputStream out = null;
      try {

         in = conn.getInputStream();
         // An existing result with the same name in the destination directory is overwritten.
         out = new BufferedOutputStream(new FileOutputStream(
                 new File(destDirectory, "vld_" + fileToValidate.getName())));

         byte[] bytes = new byte[1024];
         int bytesRead = 0;
         // Copies in 1 KB blocks until end of stream, so the saved file is the response body byte
         // for byte.
         while ((bytesRead = in.read(bytes)) != -1) {
            out.write(bytes, 0, bytesRead);
         }
         System.out.println("\t" + fileToValidate.getName() + " processed ! ");

      } catch (IOException ioex) {
         // The output file is already created by this point, so a failure during the copy can
         // leave a partial result on disk.
         System.err.println("From GenericValidatorHTTPClient Server Response Failed , due to " + ioex);
         return;
      } finally {
         closeInputStream(in);
         closeOutputStream(out);
      }
   }

   /**
    * Printed to stdout whenever an argument check fails, before main exits.
    */
   private static void usage()
   {
      System.out.println("Usage:");
      System.out.println("       java GenericValidatorHTTPClient sourceDirectory destinationDirectory [url]");
      System.out.println("sourceDirectory      - path to the folder containing the submission files to");
      System.out.println("                       upload to the LTS.");
      System.out.println("destinationDirectory - path to the folder in which to place the responses");
      System.out.println("                       from the LTS.");
      System.out.println("url                  - the URL, up to and including the context root, used to");
      System.out.println("                       connect to the LTS.");
      System.out.println("                       E.g. \"http://localhost:5665/LTS\"");
      System.out.println("                       Note: the above example is used as the default value");
      System.out.println("                       when this argument is not supplied.");
   }
}
