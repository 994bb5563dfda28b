/*
 * Sends mail through __send_mail of a bare EbusMain to a GreenMail SMTP server, started on a free
 * loopback port before each test and stopped after it. It then checks what arrived. The first test
 * checks recipients, sender, subject, body text and two attachments. The second checks that mode 0
 * sends nothing, and that a missing attachment or a stopped server gives 1080 with an error text.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** SEND_MAIL through an SMTP server on a loopback port. */
class MailTest {

	@TempDir
	File dir;

	GreenMail smtp;
	EbusMain m;

	@BeforeEach
	void setUp() {
		// Port 0 with dynamicPort lets GreenMail choose a free port, which is read back below.
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		smtp.start();
		// EbusMail takes the SMTP server's settings from the system properties.
		System.setProperty("mail.smtp.port", "" + smtp.getSmtp().getPort());
		m = new EbusMain();
		m.initEbus();
		m.ebusmain = m;
		m.programmobject = m;
	}

	@AfterEach
	void tearDown() {
		smtp.stop();
	}

	@Test
	void sendMailWithAttachments() throws Exception {
		File liste = new File(dir, "liste.txt");
		// ISO-8859-1 bytes keep the CRLF text byte for byte, so the attachment read back can be
		// compared exactly.
		Files.write(liste.toPath(), "Zeile 1\r\nZeile 2\r\n".getBytes("ISO-8859-1"));
		File bild = new File(dir, "bild.bin");
		Files.write(bild.toPath(), new byte[] {0, 1, (byte) 0xff});
		// attachments: "path,description;path"; a copy goes to the cc address
		int rc = m.__send_mail(0, "empfaenger@example.org", liste.getPath() + ",Monatsliste;" + bild.getPath(), "kopie@example.net",
				"Monatsliste", "absender@example.org", 1, "127.0.0.1", "Hallo,\r\nanbei die Liste.");
		// e_errortext serves as the failure message, so a nonzero code shows why sending failed.
		assertEquals(0, rc, m.e_errortext);
		assertTrue(smtp.waitForIncomingEmail(5000, 2)); // one for the recipient, one for the cc address
		MimeMessage msg = smtp.getReceivedMessages()[0];
		assertEquals("empfaenger@example.org", msg.getAllRecipients()[0].toString());
		assertEquals("kopie@example.net", msg.getRecipients(Message.RecipientType.CC)[0].toString());
		assertEquals("absender@example.org", msg.getFrom()[0].toString());
		assertEquals("Monatsliste", msg.getSubject());
		Multipart mp = (Multipart) msg.getContent();
		// Three parts: the body text first, then the attachments in the order of the list.
		assertEquals(3, mp.getCount());
		assertEquals("Hallo,\r\nanbei die Liste.", GreenMailUtil.getBody(mp.getBodyPart(0)).trim());
		Part att = mp.getBodyPart(1);
		assertEquals("liste.txt", att.getFileName());
		// The text after the comma in the attachment list becomes this part's description.
		assertEquals("Monatsliste", att.getDescription());
		assertEquals("Zeile 1\r\nZeile 2\r\n", new String(att.getInputStream().readAllBytes(), "ISO-8859-1"));
		assertEquals("bild.bin", mp.getBodyPart(2).getFileName());
		assertArrayEquals(new byte[] {0, 1, (byte) 0xff}, mp.getBodyPart(2).getInputStream().readAllBytes());
	}

	@Test
	void modeZeroSendsNothingAndFailuresGive1080() throws Exception {
		// Mode 0 returns 0 without sending; the received count checked below is still 0 after the
		// failing call as well.
		assertEquals(0, m.__send_mail(0, "a@example.org", "", "", "Test", "b@example.org", 0, "127.0.0.1", "Text"));
		// an attachment that is not there
		assertEquals(1080, m.__send_mail(0, "a@example.org", new File(dir, "fehlt.txt").getPath(), "", "Test",
				"b@example.org", 1, "127.0.0.1", "Text"));
		assertFalse(m.e_errortext.isEmpty());
		assertEquals(0, smtp.getReceivedMessages().length);
		// no server on the port
		smtp.stop();
		// Cleared so the check below sees only the text of the failure without a server.
		m.e_errortext = "";
		assertEquals(1080, m.__send_mail(0, "a@example.org", "", "", "Test", "b@example.org", 1, "127.0.0.1", "Text"));
		assertFalse(m.e_errortext.isEmpty());
	}
}
