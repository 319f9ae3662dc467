/*
 * Queries a SOAP 1.1 service for the records of one plate in one region and turns each row of the
 * reply into a Plakalar object. getPlaka builds the request with BolgeAd and Plaka parameters,
 * sends it through ksoap2's HttpTransportSE, and walks the .NET DataSet layout of the answer,
 * copying each known column into the matching setter.
 */
package com.valviren.alanya.yardimcilar;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PlakaSorgu {
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "http://otopark.example/service.asmx?WSDL";
	private static final String METHOD_NAME = "PlakBorcSorgulama";
	private static final String SOAP_ACTION = "http://tempuri.org/PlakBorcSorgulama";

	/**
	 * Returns null when the reply is empty or the call fails before any row is read; a failure
	 * partway through the rows returns the rows built so far.
	 */
	public static List<Plakalar> getPlaka(String Plaka, String Bolge) {

		SoapObject request = new SoapObject(
				NAMESPACE, METHOD_NAME);
		request.addProperty("BolgeAd", Bolge);
		request.addProperty("Plaka", Plaka);
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet switches ksoap2 to the encoding that .NET web services expect.
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(URL);
		// debug makes the transport keep the raw request and response text.
		transport.debug = true;
		
		List<Plakalar> result = null;
		try {
			// Server a göndereceğimiz bilgileri içeren zarfı (envelope) taşıyor.
			transport.call(SOAP_ACTION, soapEnvelope);
			// Servisten gelen cevap SoapObject içine aktarılıyor.
			SoapObject response = (SoapObject) soapEnvelope.getResponse();
			
			// An empty answer prints as "anyType{}" in ksoap2 and leaves result null.
			if (!(response.toString().equals("anyType{}")) && response != null) {
				
				
				// The rows sit under diffgram, then DocumentElement, with one child per row.
				SoapObject DocumentElement = (SoapObject) ((SoapObject) response
						.getProperty("diffgram")).getProperty("DocumentElement");

				result = new ArrayList<Plakalar>();

				int Count = DocumentElement
						.getPropertyCount();

				for (int i = 0; i < Count; i++) {
					Plakalar item = new Plakalar();
					SoapObject soapSatir = (SoapObject) DocumentElement
							.getProperty(i);
					
					// A column missing from a row leaves that field null instead of failing the
					// row; a row without UCRET, for example, gives getUcret() == null.
					if (soapSatir.hasProperty("ID"))
						item.setId(soapSatir.getPropertyAsString("ID"));
					else
						item.setId(null);

					if (soapSatir.hasProperty("TARIH"))
						item.setTarih(soapSatir.getPropertyAsString("TARIH"));
					else
						item.setTarih(null);
					
					
					if (soapSatir.hasProperty("BOLGEADI"))
						item.setBolgeAdi(soapSatir.getPropertyAsString("BOLGEADI"));
					else
						item.setBolgeAdi(null);
					
					
					if (soapSatir.hasProperty("GIRIS"))
						item.setGiris(soapSatir.getPropertyAsString("GIRIS"));
					else
						item.setGiris(null);
					
					
					if (soapSatir.hasProperty("CIKIS"))
						item.setCikis(soapSatir.getPropertyAsString("CIKIS"));
					else
						item.setCikis(null);
					
					
					if (soapSatir.hasProperty("PLAKA"))
						item.setPlaka(soapSatir.getPropertyAsString("PLAKA"));
					else
						item.setPlaka(null);
					
					if (soapSatir.hasProperty("UCRET"))
						item.setUcret(soapSatir.getPropertyAsString("UCRET"));
					else
						item.setUcret(null);
					
					if (soapSatir.hasProperty("PERON"))
						item.setPeron(soapSatir.getPropertyAsString("PERON"));
					else
						item.setPeron(null);
					
					if (soapSatir.hasProperty("DAKIKA"))
						item.setDakika(soapSatir.getPropertyAsString("DAKIKA"));
					else
						item.setDakika(null);
					
					if (soapSatir.hasProperty("FIYATADI"))
						item.setFiyatAdi(soapSatir.getPropertyAsString("FIYATADI"));
					else
						item.setFiyatAdi(null);
					
					
					if (soapSatir.hasProperty("BOLGEID"))
						item.setBolgeId(soapSatir.getPropertyAsString("BOLGEID"));
					else
						item.setBolgeId(null);
					
					if (soapSatir.hasProperty("SERISIRA"))
						item.setSeriSira(soapSatir.getPropertyAsString("SERISIRA"));
					else
						item.setSeriSira(null);
					
					if (soapSatir.hasProperty("YEDEK_1"))
						item.setYedek(soapSatir.getPropertyAsString("YEDEK_1"));
					else
						item.setYedek(null);

					


					result.add(item);
				}
			}

		} catch (Exception e) {
			// Any error, from the network or a cast, is printed and swallowed, so callers only see
			// the null or partial result.
			e.printStackTrace();
		}
		return result;
	}
}
