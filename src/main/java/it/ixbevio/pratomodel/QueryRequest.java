/*
 * Carries one search request: the caller's credentials, the search fields such as name, plate,
 * address or cadastral references, and the flags that steer execution. addDove records which
 * search types run against which data source, building a per-source set in eseguiIn and a combined
 * set in tipiScelti. When automatic is on, a non-empty autoSuMisura limits which sources addDove
 * accepts, so setAutomatic and setAutoSuMisura must be called before the addDove calls they should
 * affect. The logger is transient and is recreated on demand after deserialization.
 */
package it.ixbevio.pratomodel;

import java.io.Serializable;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;

import org.apache.log4j.Logger;

public class QueryRequest implements Serializable {

	private static final long serialVersionUID = 8596183036504322581L;

	/**
	 * Neither field is transient, so both are serialized along with the rest of the request.
	 */
	private String userName, password;

	/**
	 * Read by addDove; while it is false, every source is accepted regardless of autoSuMisura.
	 */
	private boolean automatic;

	private boolean aPagamento;

	private int versione;

	private String query;

	private String nome;

	private String cognome;

	private String codfisc;

	private String piva;

	private String targa;

	private String telaio;

	private String carrabile;

	private String numOrdinanza;

	private String via;

	/**
	 * Stays 0 when it is never set.
	 */
	private long idVia;

	private String comune;

	private String cap;

	private String patente;

	private String permesso;

	private String numCivico;

	private String provincia;

	private Date nascita;

	//Imposte Dirette Tributi
	private String ragSoc;
	private String tipoCatasto;
	private String foglio;
	private String particella;
	private String subalterno;

	/**
	 * Transient fields come back null after deserialization, because field initializers do not run
	 * then; code must go through getLogger instead of reading this field directly.
	 */
	private transient Logger logger = Logger.getLogger(QueryRequest.class);
	
	public enum Tipo {NC,CF,PIVA,TARGA,PATENTE,TELAIO,PERM,IND,CARR,GEN,NUMORD,
		RAGSOC,IDSOGGETTO,DATICAT,ESTREMI }
	//NC=NOME COGNOME, IND=INDIRIZZO, GEN=GENERICO 

	private EnumMap<QueryReply.Database, EnumSet<Tipo>> eseguiIn = new EnumMap<QueryReply.Database, EnumSet<Tipo>>(QueryReply.Database.class);

	/**
	 * Union of the types over all sources; it never tells which source a type belongs to.
	 */
	private EnumSet<Tipo> tipiScelti = EnumSet.noneOf(Tipo.class);

	//in caso di automatic, se non sono elencati esegue in tutti i database possibili
	private EnumSet<QueryReply.Database> autoSuMisura = EnumSet.noneOf(QueryReply.Database.class);
	
	
	private String descErrore;

	/**
	 * Example: with automatic=true and autoSuMisura={PRA}, addDove(ANIA, TARGA) is ignored, while
	 * addDove(PRA, TARGA) stores PRA→{TARGA} and adds TARGA to tipiScelti.
	 */
	public void addDove(QueryReply.Database d, Tipo t)
	{
		//aggiungo ricerca solo se NON automatico oppure se la scelta a misura e' vuota o contiene il db scelto
		if (!isAutomatic() || autoSuMisura.isEmpty() || autoSuMisura.contains(d))
		{

			// The first type for a source creates its empty EnumSet, so later calls only add to
			// it; adding the same type twice leaves the set unchanged.
			if (!this.getEseguiIn().containsKey(d))
			{
				getEseguiIn().put(d, EnumSet.noneOf(Tipo.class));
			}
			getEseguiIn().get(d).add(t);
			// The filter is checked only when a type is added, so changing automatic or
			// autoSuMisura later does not remove entries already stored.
			getTipiScelti().add(t);
			this.getLogger().debug("++++++++++++++++-------------"+getEseguiIn());
		}
	}

	private Logger getLogger()
	{
		// Rebuilds the logger when deserialization has left the transient field null.
		if (logger==null)
		{
			logger = Logger.getLogger(QueryRequest.class);
		}
		return logger;
	}
	public String getTarga() {
		return targa;
	}

	public void setTarga(String targa) {
		this.targa = targa;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCognome() {
		return cognome;
	}

	public void setCognome(String cognome) {
		this.cognome = cognome;
	}

	public String getCodfisc() {
		return codfisc;
	}

	public void setCodfisc(String codfisc) {
		this.codfisc = codfisc;
	}

	@Override
	public String toString() {
		// Only automatic and query appear in the text; the search fields and credentials are left
		// out.
		return "QueryRequest [automatic=" + automatic + ", query=" + query
				+ "]";
	}

	public boolean isAutomatic() {
		return automatic;
	}

	public void setAutomatic(boolean automatic) {
		this.automatic = automatic;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public int getVersione() {
		return versione;
	}

	public void setVersione(int versione) {
		this.versione = versione;
	}

	public String getVia() {
		return via;
	}

	public void setVia(String via) {
		this.via = via;
	}

	public long getIdVia() {
		return idVia;
	}

	public void setIdVia(long idVia) {
		this.idVia = idVia;
	}

	public String getComune() {
		return comune;
	}

	public void setComune(String citta) {
		this.comune = citta;
	}

	public String getCap() {
		return cap;
	}

	public void setCap(String cap) {
		this.cap = cap;
	}

	public String getPatente() {
		return patente;
	}

	public void setPatente(String patente) {
		this.patente = patente;
	}

	public String getPermesso() {
		return permesso;
	}

	public void setPermesso(String permesso) {
		this.permesso = permesso;
	}

	public String getNumCivico() {
		return numCivico;
	}

	public void setNumCivico(String numCivico) {
		this.numCivico = numCivico;
	}

	public String getPiva() {
		return piva;
	}

	public void setPiva(String piva) {
		this.piva = piva;
	}

	public String getTelaio() {
		return telaio;
	}

	public void setTelaio(String telaio) {
		this.telaio = telaio;
	}

	public String getCarrabile() {
		return carrabile;
	}

	public void setCarrabile(String carrabile) {
		this.carrabile = carrabile;
	}

	public String getNumOrdinanza() {
		return numOrdinanza;
	}

	public void setNumOrdinanza(String numOrdinanza) {
		this.numOrdinanza = numOrdinanza;
	}

	public EnumSet<Tipo> getTipiScelti() {
		return tipiScelti;
	}

	/**
	 * Replaces the set by reference, so later addDove calls add to the caller's set.
	 */
	public void setTipiScelti(EnumSet<Tipo> tipiScelti) {
		this.tipiScelti = tipiScelti;
	}

	/**
	 * Returns the live map that addDove mutates.
	 */
	public EnumMap<QueryReply.Database, EnumSet<Tipo>> getEseguiIn() {
		return eseguiIn;
	}

	public void setEseguiIn(EnumMap<QueryReply.Database, EnumSet<Tipo>> eseguiIn) {
		this.eseguiIn = eseguiIn;
	}

	public boolean isaPagamento() {
		return aPagamento;
	}

	public void setaPagamento(boolean aPagamento) {
		this.aPagamento = aPagamento;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the provincia
	 */
	public String getProvincia() {
		return provincia;
	}

	/**
	 * @param provincia the provincia to set
	 */
	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	/**
	 * @return the nascita
	 */
	public Date getNascita() {
		return nascita;
	}

	/**
	 * @param nascita the nascita to set
	 */
	public void setNascita(Date nascita) {
		this.nascita = nascita;
	}

	/**
	 * @return the tipoCatasto
	 */
	public String getTipoCatasto() {
		return tipoCatasto;
	}

	/**
	 * @param tipoCatasto the tipoCatasto to set
	 */
	public void setTipoCatasto(String tipoCatasto) {
		this.tipoCatasto = tipoCatasto;
	}

	/**
	 * @return the foglio
	 */
	public String getFoglio() {
		return foglio;
	}

	/**
	 * @param foglio the foglio to set
	 */
	public void setFoglio(String foglio) {
		this.foglio = foglio;
	}

	/**
	 * @return the particella
	 */
	public String getParticella() {
		return particella;
	}

	/**
	 * @param particella the particella to set
	 */
	public void setParticella(String particella) {
		this.particella = particella;
	}

	/**
	 * @return the subalterno
	 */
	public String getSubalterno() {
		return subalterno;
	}

	/**
	 * @param subalterno the subalterno to set
	 */
	public void setSubalterno(String subalterno) {
		this.subalterno = subalterno;
	}

	/**
	 * @return the ragSoc
	 */
	public String getRagSoc() {
		return ragSoc;
	}

	/**
	 * @param ragSoc the ragSoc to set
	 */
	public void setRagSoc(String ragSoc) {
		this.ragSoc = ragSoc;
	}

	public String getDescErrore() {
		return descErrore;
	}

	public void setDescErrore(String descErrore) {
		this.descErrore = descErrore;
	}

	public EnumSet<QueryReply.Database> getAutoSuMisura() {
		return autoSuMisura;
	}

	/**
	 * Affects only later addDove calls and matters only while automatic is true; an empty set
	 * accepts every source.
	 */
	public void setAutoSuMisura(EnumSet<QueryReply.Database> autoSuMisura) {
		this.autoSuMisura = autoSuMisura;
	}

}
