/*
 * Carries the answer to one lookup against a named data source, back to the caller. Plain results
 * are stored as key/value rows grouped under a result id, while bulky original payloads are kept
 * in a separate map keyed by that same id. A caller sets the source with setDaQualeDB and fills
 * rows with inserisciUnRisultato, which also records the status code. Before the reply is shipped,
 * togliAllegatiIngombranti can drop the payloads so the reply gets smaller.
 */
package it.ixbevio.pratomodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QueryReply implements Serializable
{

	private static final long serialVersionUID = 695594924542619252L;

	/**
	 * Each constant names a data source; its toString is overridden to give a readable Italian
	 * label instead of the constant name.
	 */
	public enum Database { PRA, ANIA, MCTC, CACOMM, ZTL, OTV, RUBATI, CARRABILI,
		ANAGRAFE, SIVES, RSU, IMU, TRIB_SOG, ATTECON, ATTECON_SOG, EDIL, EDIL_SOG, CATASTO, ANAG_PONTAS, ANAG_RIGNANO,
		CARRABILI_PONTAS,
		ZTL_PONTAS;

		@Override
		public String toString()
		{
			// ZTL and ZTL_PONTAS print the same text, as do the CARRABILI pair and the three
			// ANAGRAFE constants, so use name() when you need to tell them apart.
			return DatabaseDesc(this);
		}

	}

	/**
	 * Maps a source to its label. Every constant has a case, so the empty default is never
	 * returned for a non-null argument; a null d throws NullPointerException at the switch.
	 */
	public static String DatabaseDesc(Database d)
	{
		String desc = "";
		switch (d)
		{
		case PRA:
			desc = "Pubblico Registro Automobilistico"; 
			break;
		case ANIA:
			desc="Associazione Naz. Imprese Assicuratrici";
			break;
		case MCTC:
			desc="Motorizzazione Civile";
			break;
		case CACOMM:
			desc="Camera di Commercio";
			break;
		case ZTL: case ZTL_PONTAS:
			desc="ZTL e Disabili";
			break;
		case OTV:
			desc="Ordinanze e Viabilita'";
			break;
		case RUBATI:
			desc="Veicoli Rubati";
			break;
		case CARRABILI: case CARRABILI_PONTAS:
			desc="Passi Carrabili";
			break;
		case ANAGRAFE: case ANAG_PONTAS: case ANAG_RIGNANO:
			desc="Anagrafe Comunale";
			break;
		case SIVES:
			desc="Veicoli Sequestrati";
			break;
		case RSU:
			desc = "RSU, TIA, TARSU";
			break;
		case IMU:
			desc = "ICI, IMU";
			break;
		case TRIB_SOG:
			desc = "Tributi Soggetti";
			break;
		case ATTECON:
			desc = "Attivita' Economiche";
			break;
		case ATTECON_SOG:
			desc = "Attivita' Economiche Soggetti";
			break;
		case EDIL:
			desc = "Edilizia";
			break;
		case EDIL_SOG:
			desc = "Edilizia Soggetti";
			break;
		case CATASTO:
			desc = "Catasto";
			break;
		default:
			break;
		}
		return desc;
	}

	public enum CodErrore
	{
		OK, NONTROVATO, NONAUTORIZZATO, ERRORE
	}

	/**
	 * Stays null until inserisciUnRisultato or setRetCode is called.
	 */
	private CodErrore retCode = null;

	private int versione;

	/**
	 * Not derived from risultati: it only changes through setTotRisult, so it can differ from the
	 * number of stored rows.
	 */
	private int totRisult;

	/**
	 * Keys are meant to match the "h" value of the rows in risultati, linking a row group to its
	 * raw payload.
	 */
	private Map<String, Object> risposteComplete;

	private Database daQualeDB;

	/*
	 *	ad ogni chiave (hashcode) corrisponde un insieme di (oggetti)Record,
	 *	un record  è un set di chiavi-valori
	 */
	private Map<String, List<Map<String, String>>> risultati;

	private String mimeType;

	private String descErrore;

	
	public QueryReply()
	{
		risposteComplete = new HashMap<String, Object>();
		// LinkedHashMap keeps result groups in the order each id was first inserted.
		risultati = new LinkedHashMap<String, List<Map<String,String>>>(); 
	}

	@Override
	public String toString()
	{
		return "QueryReply [daQualeDB=" + daQualeDB + ", risultati=" + risultati + "]";
	}

	public Database getDaQualeDB()
	{
		return daQualeDB;
	}

	public void setDaQualeDB(Database daQualeDB)
	{
		this.daQualeDB = daQualeDB;
	}

	/**
	 * Inserisce un risultato "pesante" che deve essere poi elaborato dal client.
	 * Ad esempio il risultato <i>raw</i> della query nel formato originale ,
	 * ma anche un oggetto (Dao o TO) che contiene l'immagine del risultato (da convertire o utilizzare)
	 * @param hash hashcode corrispondente alla chiave "h" di questo record
	 * @param risposta Oggetto pesante
	 */
	public void inserisciAllegatoOriginale(String hash, Object risposta)
	{
		risposteComplete.put(hash, risposta);
	}

	/**
	 *
	 * DEPRECATO !!!
	 *
	 * Carica come risposta originale una stringa,
	 * usando come chiave il valore assoluto del suo hashcode
	 */
	@Deprecated
	public void inserisciAllegatoOriginale(String risposta)
	{
		// Example: a string whose hashCode is -42 is stored under the key "42".
		this.inserisciAllegatoOriginale(Integer.toString(Math.abs(risposta.hashCode())), risposta);
	}
	
	public void inserisciUnRisultato(String idRisultato, String chiave, String valore, CodErrore retCode)
	{
		String strValore = "";
		List<Map<String, String>> ris;
		Map<String, String> riga;
		if (null==valore)
			strValore = "";
		else
		{
			strValore=valore;
		}
		// The first call for an id creates its list; later calls with the same id append to it,
		// and duplicate chiave values become separate rows.
		if (!risultati.containsKey(idRisultato))
		{
			ris = new ArrayList<Map<String,String>>();
			risultati.put(idRisultato, ris);
		} else
			ris = risultati.get(idRisultato);
		// Example: inserisciUnRisultato("7","a",null) followed by
		// inserisciUnRisultato("7","b","x") gives {"7"=[{k=a,v=,h=7},{k=b,v=x,h=7}]}.
		riga = new HashMap<String, String>();
		riga.put("k",chiave);
		riga.put("v",strValore);
		riga.put("h",idRisultato);
		ris.add(riga);
		// Each insertion overwrites the status, so the code from the last call wins.
		this.setRetCode(retCode);
		System.out.println(risultati);
	}
	
	public void inserisciUnRisultato(String idRisultato, String chiave, String valore)
	{
		this.inserisciUnRisultato(idRisultato, chiave, valore, CodErrore.OK);
	}

	public void togliAllegatiIngombranti() //DIMINUISCE le dimensioni
	{
		// Call getRisposteComplete before this, because that method dereferences the map.
		risposteComplete = null;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	/**
	 * Returns the internal map itself, so changes made by the caller change this reply.
	 */
	public Map<String, List<Map<String, String>>> getRisultati()
	{
		return risultati;
	}

	public int getVersione() {
		return versione;
	}

	public void setVersione(int versione) {
		this.versione = versione;
	}

	public int getTotRisult() {
		return totRisult;
	}

	public void setTotRisult(int totRisult) {
		this.totRisult = totRisult;
	}

	public CodErrore getRetCode() {
		return retCode;
	}

	public void setRetCode(CodErrore retCode) {
		this.retCode = retCode;
	}

	public Set<Map.Entry<String, Object>> getRisposteComplete()
	{
		// The entry set is a view backed by the map.
		return risposteComplete.entrySet();
	}

	public String getDescErrore() {
		return descErrore;
	}

	public void setDescErrore(String descErrore) {
		this.descErrore = descErrore;
	}

}
