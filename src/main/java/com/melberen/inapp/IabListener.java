package com.melberen.inapp;

/**
 * 
 * Interfaccia di callback restituita al client per la notifica al termine dell'acquisto.
 *
 */
public interface IabListener {
	/** 
	 * Metodo di callback di successo del'IAP. Viene passato al metodo l'id del prodotto
	 * acquistato se si vuole discriminare tra i vari prodotti.
	 * @param productId
	 */
	public abstract void purchaseSuccess(String productId);

	/** Metodo di callback di errore nell' IAP **/
	public abstract void purchaseError();
}
