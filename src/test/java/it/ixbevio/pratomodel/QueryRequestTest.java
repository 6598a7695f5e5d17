/*
 * Checks how a query request decides which databases and search types addDove records. With
 * automatic off, each call is recorded. With automatic on, a call is recorded only if autoSuMisura
 * is empty or lists the database, and otherwise it is dropped without an error. The tests also
 * check that these settings and the credentials survive serialization and that toString hides the
 * credentials.
 */
package it.ixbevio.pratomodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.EnumMap;
import java.util.EnumSet;

import org.junit.Test;

import it.ixbevio.pratomodel.QueryReply.Database;
import it.ixbevio.pratomodel.QueryRequest.Tipo;

public class QueryRequestTest {

	/**
	 * Builds a one-entry map to compare with getEseguiIn; Map equality compares mappings, so the
	 * concrete map type on the other side does not matter.
	 */
	private static EnumMap<Database, EnumSet<Tipo>> dove(Database d, EnumSet<Tipo> tipi) {
		EnumMap<Database, EnumSet<Tipo>> m = new EnumMap<Database, EnumSet<Tipo>>(Database.class);
		m.put(d, tipi);
		return m;
	}

	@Test
	public void manualModeAddsEvenWhereAutoSuMisuraDoesNotList() {
		QueryRequest r = new QueryRequest();
		r.setAutoSuMisura(EnumSet.of(Database.PRA));
		r.addDove(Database.ANIA, Tipo.TARGA);
		assertEquals(dove(Database.ANIA, EnumSet.of(Tipo.TARGA)), r.getEseguiIn());
	}

	@Test
	public void automaticModeWithEmptyAutoSuMisuraAddsAnywhere() {
		QueryRequest r = new QueryRequest();
		r.setAutomatic(true);
		r.addDove(Database.ANAGRAFE, Tipo.CF);
		assertEquals(dove(Database.ANAGRAFE, EnumSet.of(Tipo.CF)), r.getEseguiIn());
		assertEquals(EnumSet.of(Tipo.CF), r.getTipiScelti());
	}

	@Test
	public void automaticModeDropsUnlistedDatabaseSilently() {
		QueryRequest r = new QueryRequest();
		r.setAutomatic(true);
		r.setAutoSuMisura(EnumSet.of(Database.PRA));
		r.addDove(Database.ANIA, Tipo.TARGA);
		// Nothing is thrown, and the dropped call leaves both the map and the chosen types
		// untouched.
		assertTrue(r.getEseguiIn().isEmpty());
		assertTrue(r.getTipiScelti().isEmpty());
		r.addDove(Database.PRA, Tipo.TARGA);
		assertEquals(dove(Database.PRA, EnumSet.of(Tipo.TARGA)), r.getEseguiIn());
	}

	@Test
	public void tipiSceltiIsTheUnionAcrossDatabases() {
		QueryRequest r = new QueryRequest();
		r.addDove(Database.PRA, Tipo.TARGA);
		r.addDove(Database.ANIA, Tipo.TARGA);
		r.addDove(Database.PRA, Tipo.CF);
		assertEquals(EnumSet.of(Tipo.TARGA, Tipo.CF), r.getEseguiIn().get(Database.PRA));
		assertEquals(EnumSet.of(Tipo.TARGA), r.getEseguiIn().get(Database.ANIA));
		assertEquals(EnumSet.of(Tipo.TARGA, Tipo.CF), r.getTipiScelti());
	}

	@Test
	public void requestSurvivesTheWireAndStillAddsWhere() throws Exception {
		QueryRequest r = new QueryRequest();
		r.setUserName("vigile01");
		r.setPassword("segreta");
		r.setTarga("AB123CD");
		r.setAutomatic(true);
		r.setAutoSuMisura(EnumSet.of(Database.PRA, Database.ANIA));
		r.addDove(Database.PRA, Tipo.TARGA);

		QueryRequest letta = Serializzazione.andataERitorno(r);
		assertEquals("vigile01", letta.getUserName());
		assertEquals("segreta", letta.getPassword());
		assertEquals("AB123CD", letta.getTarga());
		assertEquals(dove(Database.PRA, EnumSet.of(Tipo.TARGA)), letta.getEseguiIn());

		// After the round trip the filter still applies: ANIA is listed and kept, while MCTC is
		// not and is dropped.
		letta.addDove(Database.ANIA, Tipo.CF);
		letta.addDove(Database.MCTC, Tipo.CF);
		assertEquals(EnumSet.of(Database.PRA, Database.ANIA), letta.getEseguiIn().keySet());
		assertEquals(EnumSet.of(Tipo.TARGA, Tipo.CF), letta.getTipiScelti());

		String testo = letta.toString();
		// toString must not expose user name or password.
		assertFalse(testo.contains("vigile01"));
		assertFalse(testo.contains("segreta"));
	}
}
