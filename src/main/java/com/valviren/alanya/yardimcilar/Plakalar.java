/*
 * Plain holder for one record returned by PlakaSorgu, with one String field per reply column and a
 * getter and setter for each; values are kept as the text the service sent, with no parsing.
 */
package com.valviren.alanya.yardimcilar;

public class Plakalar {
	/**
	 * Each field stays null when its column is absent from the row, so callers must allow null
	 * from any getter.
	 */
	private String id;
	private String  tarih;
	private String  bolgeadi;
	private String  giris;
	private String  cikis;
	private String  plaka;
	private String  ucret;
	private String  peron;
	private String  dakika;
	private String  fiyatadi;
	private String  bolgeid;
	private String  serisira;
	/**
	 * Filled from the YEDEK_1 column, though toString labels it YEDEK.
	 */
	private String  yedek;
	
	/**
	 * Starts with every field null; PlakaSorgu fills them one by one through the setters.
	 */
	public Plakalar() {
		
		
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTarih() {
		return tarih;
	}

	public void setTarih(String tarih) {
		this.tarih = tarih;
	}

	public String getBolgeAdi() {
		return bolgeadi;
	}

	public void setBolgeAdi(String bolgeadi) {
		this.bolgeadi = bolgeadi;
	}

	public String getGiris() {
		return giris;
	}

	public void setGiris(String giris) {
		this.giris = giris;
	}

	public String getCikis() {
		return cikis;
	}

	public void setCikis(String cikis) {
		this.cikis = cikis;
	}

	public String getPlaka() {
		return plaka;
	}

	public void setPlaka(String plaka) {
		this.plaka = plaka;
	}

	public String getUcret() {
		return ucret;
	}

	public void setUcret(String ucret) {
		this.ucret = ucret;
	}

	public String getPeron() {
		return peron;
	}

	public void setPeron(String peron) {
		this.peron = peron;
	}

	public String getDakika() {
		return dakika;
	}

	public void setDakika(String dakika) {
		this.dakika = dakika;
	}

	public String getFiyatAdi() {
		return fiyatadi;
	}

	public void setFiyatAdi(String fiyatadi) {
		this.fiyatadi = fiyatadi;
	}

	public String getBolgeId() {
		return bolgeid;
	}

	public void setBolgeId(String bolgeid) {
		this.bolgeid = bolgeid;
	}

	public String getSeriSira() {
		return serisira;
	}

	public void setSeriSira(String serisira) {
		this.serisira = serisira;
	}

	
	public String getYedek() {
		return yedek;
	}

	public void setYedek(String yedek) {
		this.yedek = yedek;
	}

	@Override
	public String toString() {
		
		// Labels each value with its column name; a record with only id "5" set prints as "Sonuc
		// [ID=5, TARIH=null, ..." with null for the rest.
		return "Sonuc [ID=" + id + ", TARIH=" + tarih + ", BOLGEADI="
				+ bolgeadi + ", GIRIS=" + giris + ", CIKIS=" + cikis
				+ ", PLAKA=" + plaka + ", UCRET=" + ucret
				+ ", PERON=" + peron + ", DAKIKA=" + dakika + ", FIYATADI="
				+ fiyatadi + ", BOLGEID=" + bolgeid + ", SERISIRA=" + serisira
				+ ", YEDEK=" + yedek + ", ]";
	}
	
	

}
