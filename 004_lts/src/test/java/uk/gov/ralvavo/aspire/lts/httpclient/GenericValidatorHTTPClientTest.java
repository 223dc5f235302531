/*
 * Runs GenericValidatorHTTPClient.main against a local HTTP server started in a separate JVM for
 * each test. The server is launched from a single-file Java source, and the test reads its first
 * output line before any test runs. The test then checks which XML files were uploaded and what
 * verdict file was written for each one.
 */
package uk.gov.ralvavo.aspire.lts.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenericValidatorHTTPClientTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   private Process server;
   private int port;

   @Before
   public void startStandIn() throws Exception
   {
      // Binding port 0 makes the system pick a free port. The socket is closed so that the child
      // process can bind that port.
      try (ServerSocket socket = new ServerSocket(0)) {
         port = socket.getLocalPort();
      }
      String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
      // The script path is relative, so the test must run from a folder one level below the one
      // that holds stubs.
      server = new ProcessBuilder(java, "../stubs/lts/LtsServer.java", String.valueOf(port))
              .redirectErrorStream(true).start();
      BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
      // stderr is merged into this stream, so a startup error shows up in the assertion message.
      String line = out.readLine();
      assertTrue("stand-in did not start: " + line, line != null && line.contains("listening"));
   }

   @After
   public void stopStandIn()
   {
      server.destroy();
   }

   @Test
   public void uploadsEveryXmlFileAndStoresEachVerdict() throws Exception
   {
      File source = tmp.newFolder("source");
      File dest = tmp.newFolder("dest");
      Files.write(new File(source, "good.xml").toPath(), "<a><b>1</b></a>".getBytes(StandardCharsets.UTF_8));
      Files.write(new File(source, "bad.XML").toPath(), "<a>\n<b></a>".getBytes(StandardCharsets.UTF_8));
      Files.write(new File(source, "notes.txt").toPath(), "<a/>".getBytes(StandardCharsets.UTF_8));
      new File(source, "sub.xml").mkdir();

      // The base URL stops at /LTS, and the server answers under /LTS/LTSServlet. The assertions
      // therefore hold only if the client adds that path.
      GenericValidatorHTTPClient.main(new String[] {source.getPath(), dest.getPath(), "http://localhost:" + port + "/LTS"});

      String[] written = dest.list();
      Arrays.sort(written);
      // .xml is matched regardless of case. notes.txt and the folder named sub.xml produce no
      // output.
      assertEquals(Arrays.asList("vld_bad.XML", "vld_good.xml"), Arrays.asList(written));
      String good = read(new File(dest, "vld_good.xml"));
      assertTrue(good, good.contains("<FileName>good.xml</FileName>") && good.contains("<Valid>true</Valid>"));
      String bad = read(new File(dest, "vld_bad.XML"));
      assertTrue(bad, bad.contains("<FileName>bad.XML</FileName>") && bad.contains("<Valid>false</Valid>"));
      assertTrue(bad, bad.contains("line=\"2\""));
      assertFalse(bad, bad.contains("<Valid>true</Valid>"));
   }

   private static String read(File file) throws Exception
   {
      return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
   }
}
