import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Klasse fuer Email-Versand
 *
 */
public class EbusMail {
   /**
    * Collects one mail; send builds and transmits it in a single call.
    */
   private Ebus ebus;
   private String host,
         from, to, cc, subject, body, attachments;

   /**
    * Nimm Daten der Mail entgegen
    *
    * @param ebus      Ebus-Container
    * @param host      SMTP-Server
    * @param from      Absender
    * @param to        Empfaenger
    * @param cc        Kopie-Empfaenger, durch Kommas getrennt
    * @param subject   Betreff
    * @param body      Mailbody
    * @param attachments Anhaenge
    */
   public EbusMail(Ebus ebus, String host,
                   String from, String to, String cc, String subject,
                   String body, String attachments) {
      this.ebus = ebus;
      this.host = host;
      this.from = from;
      this.to = to;
      this.cc = cc;
      this.subject = subject;
      this.body = body;
      this.attachments = attachments;
      // A blank host is replaced by a fixed default SMTP server.
      if (this.ebus.__isspace(this.host) == 1) {
         this.host = "post.webmailer.de";
      }
   } // konstruktor


   /**
    * Versende die Mail
    *
    * @return Ergebnis: 0: OK; sonst Fehler
    */
   public int send() {
      // The host is written into the JVM-wide system properties, so it stays set for all later
      // mail code.
      try {
         // Hole System-Eigenschaften
         Properties properties = System.getProperties();

// Setze den SMTP-Server
         properties.put("mail.smtp.host", host);
         // getDefaultInstance returns the session created by its first call, so a different host
         // in later calls may not take effect.
         Session session =
               Session.getDefaultInstance(properties, null);

// Definiere eine neue E-Mail-Nachricht
         MimeMessage message = new MimeMessage(session);

// Setze den "FROM"-Header
         message.setFrom(new InternetAddress(from));

// Setze den "TO"-Header
         message.addRecipient(Message.RecipientType.TO,
               new InternetAddress(to));

// Setze den "CC"-Header, wenn Kopie-Empfaenger angegeben sind
         if (ebus.__isspace(cc) == 0) {
            message.addRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
         }

// Setze den Betreff
         message.setSubject(subject);

// Definiere meinen MessageBodyPart, in welchem ich den Text der E-Mail gebe
         BodyPart messageBodyPart = new MimeBodyPart();

// Nun setze ich den Text der E-Mail in mein BodyPart
         messageBodyPart.setText(body);

// Erzeuge nun ein Multipart-Nachricht
// Hier sind mehrerer Body-Parts drin
         Multipart multipart = new MimeMultipart();

// Setze nun den Text-Teil
         multipart.addBodyPart(messageBodyPart);

// Wenn Attachments vorhanden sind
         if (ebus.__isspace(attachments) == 0) {
            // Zaehle Anzahl der Attachments
            int anz_att = EbusStatic.__instcount(attachments, ";") + 1;
            // attachments is a ';'-separated list of "path" or "path,description" entries;
            // "a.pdf,Offer;b.txt" gives two parts.
            for (int i = 1; i <= anz_att; i++) {
               //Hole Pfad des Attachments
               String filename = EbusStatic.substr(attachments, ";", i);
               String desc = "";
               // Wenn Beschreibung vorhanden ist
               if (EbusStatic.__instcount(filename, ",") > 0) {
                  // Hole Beschreibung
                  desc = EbusStatic.substr(filename, ",", 2);
                  // Hole Dateinamen
                  filename = EbusStatic.substr(filename, ",", 1);
               } // if beschreibung vorhanden
// Erzeuge einen neuen Body-Teil
               messageBodyPart = new MimeBodyPart();

// Hole die Daten
               FileDataSource source = new FileDataSource(filename);
               messageBodyPart.setDataHandler(new DataHandler(source));
               // The attachment is named by the file alone, without its folder.
               messageBodyPart.setFileName(source.getName());
               messageBodyPart.setDescription(desc);

// Haenge diesen BodyPart nun an
               multipart.addBodyPart(messageBodyPart);
            } // for i anz_att
         } // if attachments vorhanden

// packe dieses Multipart in die Nachricht
         message.setContent(multipart);

// Versenden
         Transport.send(message);

      } catch (Exception e) {
         // Any failure, whether address, file or transport, yields 1080 after recording the error;
         // 0 means sent.
         ebus.exception(e);
         ebus.setErrorText(e);
         return 1080;
      }
      return 0;
   } // send
} // mail
