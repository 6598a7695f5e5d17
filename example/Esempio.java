/*
 * Runs one plate query end to end in a single process: the client fills a request, and Java
 * serialization carries it to the service side as bytes. The service reads its own copy, completes
 * it, answers, and the reply crosses back the same way to be printed. The two private helpers turn
 * any object into bytes and back, and each side works only on the copy it reads.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.BasicConfigurator;

import it.ixbevio.pratomodel.QueryReply;
import it.ixbevio.pratomodel.QueryRequest;

/**
 * A client asks for a plate, the service answers; both messages cross as serialized bytes.
 */
public class Esempio {

	public static void main(String[] args) throws Exception {
		// Gives log4j a console destination so its output is shown.
		BasicConfigurator.configure();

		// Client: fills the request.
		QueryRequest richiesta = new QueryRequest();
		richiesta.setUserName("vigile01");
		richiesta.setPassword("segreta");
		richiesta.setTarga("AB123CD");
		richiesta.setAutomatic(true);
		// In automatic mode, addDove afterwards accepts only databases in this set, so the set has
		// to be given before the calls below.
		richiesta.setAutoSuMisura(EnumSet.of(QueryReply.Database.PRA, QueryReply.Database.ANIA));
		richiesta.addDove(QueryReply.Database.PRA, QueryRequest.Tipo.TARGA);
		richiesta.addDove(QueryReply.Database.MCTC, QueryRequest.Tipo.TARGA); // not listed: dropped
		byte[] inviata = serializza(richiesta);

		// Service: reads the request, completes it, answers.
		QueryRequest ricevuta = (QueryRequest) deserializza(inviata);
		// The filter set by the client survives serialization, so ANIA is accepted here because
		// the client listed it.
		ricevuta.addDove(QueryReply.Database.ANIA, QueryRequest.Tipo.TARGA);
		// The request's toString leaves out user name and password, as the request tests check.
		System.out.println("Service got " + ricevuta + " for plate " + ricevuta.getTarga()
				+ ", search in " + ricevuta.getEseguiIn());
		QueryReply risposta = new QueryReply();
		risposta.setDaQualeDB(QueryReply.Database.PRA);
		risposta.inserisciUnRisultato("r1", "targa", ricevuta.getTarga());
		risposta.inserisciUnRisultato("r1", "proprietario", "Rossi Mario");
		// A null value is stored as an empty string, so this row prints as ipoteca = ''.
		risposta.inserisciUnRisultato("r1", "ipoteca", null);
		risposta.inserisciAllegatoOriginale("r1", "<pra>AB123CD Rossi Mario</pra>");
		// Removes the attachment before serializing, since attachments need not be serializable
		// and one that is not makes writeObject fail.
		risposta.togliAllegatiIngombranti();
		byte[] rispostaInviata = serializza(risposta);

		// Client: reads the reply.
		QueryReply letta = (QueryReply) deserializza(rispostaInviata);
		System.out.println("Return code: " + letta.getRetCode());
		// toString gives the database description and name() the constant, for example Pubblico
		// Registro Automobilistico (PRA).
		System.out.println("From: " + letta.getDaQualeDB() + " (" + letta.getDaQualeDB().name() + ")");
		for (Map.Entry<String, List<Map<String, String>>> gruppo : letta.getRisultati().entrySet()) {
			for (Map<String, String> riga : gruppo.getValue()) {
				// Each row is a map with keys k and v, plus h for its result id, and rows sit
				// under their result id in first-insert order.
				System.out.println(gruppo.getKey() + ": " + riga.get("k") + " = '" + riga.get("v") + "'");
			}
		}
	}

	private static byte[] serializza(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream before toByteArray pushes its buffered bytes into the array.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return bytes.toByteArray();
	}

	private static Object deserializza(byte[] b) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
			return in.readObject();
		}
	}
}
