/*
 * Pins down how a query reply stores result rows, attachments, return code and source database,
 * and that it survives Java serialization. A shared fixture inserts rows out of group order, with
 * a null value and a repeated key. verificaRighe checks the resulting grouping both on the live
 * object and on the copy read back through Serializzazione.
 */
package it.ixbevio.pratomodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.NotSerializableException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import it.ixbevio.pratomodel.QueryReply.CodErrore;
import it.ixbevio.pratomodel.QueryReply.Database;

public class QueryReplyTest {

	/**
	 * Builds the expected shape of one stored row: k holds the key, v the value and h the result
	 * id it was inserted under.
	 */
	private static Map<String, String> riga(String k, String v, String h) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("k", k);
		m.put("v", v);
		m.put("h", h);
		return m;
	}

	/**
	 * Groups interleave as r1, r2, r1 and targa repeats in r1, so the check below sees both
	 * ordering and duplicate handling.
	 */
	private static QueryReply rispostaDiProva() {
		QueryReply r = new QueryReply();
		r.inserisciUnRisultato("r1", "targa", "AB123CD", CodErrore.ERRORE);
		r.inserisciUnRisultato("r2", "nome", "Mario");
		r.inserisciUnRisultato("r1", "ipoteca", null);
		r.inserisciUnRisultato("r1", "targa", "ZZ999ZZ");
		return r;
	}

	private static void verificaRighe(QueryReply r) {
		// Groups come back in the order their id was first used, not sorted.
		assertEquals(Arrays.asList("r1", "r2"), Arrays.asList(r.getRisultati().keySet().toArray()));
		// The null value reads back as an empty string, and the repeated targa key stays as a
		// separate row instead of replacing the first.
		assertEquals(Arrays.asList(riga("targa", "AB123CD", "r1"), riga("ipoteca", "", "r1"),
				riga("targa", "ZZ999ZZ", "r1")), r.getRisultati().get("r1"));
		assertEquals(Arrays.asList(riga("nome", "Mario", "r2")), r.getRisultati().get("r2"));
	}

	@Test
	public void rowsAreGroupedByResultIdInFirstInsertOrder() {
		QueryReply r = rispostaDiProva();
		verificaRighe(r);
		// Although the fixture's first insert passed ERRORE, the return code reads OK afterwards,
		// while a later insert with NONTROVATO does change it.
		assertEquals(CodErrore.OK, r.getRetCode());
		r.inserisciUnRisultato("r3", "esito", "nessuno", CodErrore.NONTROVATO);
		assertEquals(CodErrore.NONTROVATO, r.getRetCode());
	}

	@Test
	public void attachmentsAreKeyedByHash() {
		QueryReply r = new QueryReply();
		r.inserisciAllegatoOriginale("r2", "prima");
		// A second attachment under the same result id replaces the first.
		r.inserisciAllegatoOriginale("r2", "seconda");
		// With no result id, the attachment's key is derived from its hash code.
		r.inserisciAllegatoOriginale("risposta originale");
		Map<String, Object> allegati = new HashMap<String, Object>();
		for (Map.Entry<String, Object> e : r.getRisposteComplete()) {
			allegati.put(e.getKey(), e.getValue());
		}
		Map<String, Object> attesi = new HashMap<String, Object>();
		attesi.put("r2", "seconda");
		attesi.put("1147027847", "risposta originale"); // its hashCode is -1147027847
		assertEquals(attesi, allegati);
	}

	@Test
	public void strippingAttachmentsMakesTheReplySerializable() throws Exception {
		QueryReply r = new QueryReply();
		r.inserisciUnRisultato("r2", "targa", "AB123CD");
		// A plain Object is not Serializable, so writing the reply has to fail until the
		// attachments are removed.
		r.inserisciAllegatoOriginale("r2", new Object());
		try {
			Serializzazione.serializza(r);
			fail("a non-serializable attachment must stop serialization");
		} catch (NotSerializableException atteso) {
		}
		r.togliAllegatiIngombranti();
		QueryReply letta = Serializzazione.andataERitorno(r);
		// Rows hold only strings and come through the round trip unchanged.
		assertEquals(r.getRisultati(), letta.getRisultati());
	}

	@Test
	public void databasesPrintTheirDescription() {
		assertEquals("Pubblico Registro Automobilistico", Database.PRA.toString());
		// Two constants may share one description.
		assertEquals(Database.ZTL.toString(), Database.ZTL_PONTAS.toString());
		for (Database d : Database.values()) {
			// The constant name is the assertion message, so a failure names the database.
			assertEquals(d.name(), QueryReply.DatabaseDesc(d), d.toString());
			assertFalse(d.name() + " has no description", d.toString().isEmpty());
		}
	}

	@Test
	public void replySurvivesTheWire() throws Exception {
		QueryReply r = rispostaDiProva();
		r.setRetCode(CodErrore.NONAUTORIZZATO);
		r.setDescErrore("utente non abilitato");
		r.setDaQualeDB(Database.MCTC);
		QueryReply letta = Serializzazione.andataERitorno(r);
		verificaRighe(letta);
		assertEquals(CodErrore.NONAUTORIZZATO, letta.getRetCode());
		assertEquals("utente non abilitato", letta.getDescErrore());
		assertEquals(Database.MCTC, letta.getDaQualeDB());
	}
}
