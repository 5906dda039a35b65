package com.melberen.pizza.managers;

import android.util.Log;

import com.melberen.pizza.game.logic.ConstructionOrder;
import com.melberen.pizza.game.logic.GameLevel;
import com.melberen.pizza.game.logic.Manufacture;
import com.melberen.pizza.game.logic.Phase;
import com.melberen.pizza.managers.enums.BonusMalus;
import com.melberen.pizza.managers.enums.ComponentType;
import com.melberen.pizza.managers.enums.ComponentsSet;
import com.melberen.pizza.managers.enums.ManufactureType;

import java.util.ArrayList;

/**
 * Turns the comma-separated level and manufacture strings from DataManager into GameLevel objects.
 * Every parse error is logged and ends in null.
 */
public class LevelLoader {

    private final int N_PHASES_BIBITA_DOLCE = 1;
    private final int N_PHASES_PIZZA = 2;

    /**
     * Ordine dei parametri di configurazione di un livello
     */
    private enum LvlToken
    {
        /**
         * Each constant's ordinal is its index in the level string: title at 0, bonus/malus sets
         * at 8. Reordering the constants changes the expected format.
         */
        TITLE,
        MAX_TIME,
        TARGET_REVENUE,
        HAPPYNESS1,
        HAPPYNESS2,
        HAPPYNESS3,
        KTIME,
        KREVENUE,
        BONUS_MALUS_SETS
    }

    /**
     * Ordine dei parametri di configurazione di una lista di ordini di costruzione
     */
    private enum LvlOrderToken
    {
        /**
         * Order tokens follow the 9 header tokens. With one constant here, each order takes
         * exactly one token.
         */
        MANUFACTURES
    }

    /**
     * Costante identificativa di ogni componente di un costrutto.
     *
     */
    private enum ManufactureBaseToken
    {
        /**
         * Ordinals are indices in a manufacture string. The set descriptions start at index
         * values().length, which is 4.
         */
        NAME,
        TYPE,
        TIME,
        REVENUE
    }

    /**
     * Implementazione singleton di LevelLoader
     */
    private static class LevelLoaderHolder
    {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation creates the instance exactly once.
         */
        private static final LevelLoader INSTANCE = new LevelLoader();
    }

    /**
     * Costruttore privato per implementazione singleton di LevelLoader
     */
    private LevelLoader()
    {
        // Private, so getInstance is the only way to get an instance.
        ;
    }

    /**
     * Metodo di ottenimento dell'istanza singleton di LevelLoader
     * @return Riferimento all'istanza singleton di LevelLoader
     */
    public static LevelLoader getInstance() { return LevelLoaderHolder.INSTANCE; }

    /**
     * Restituisce il livello specificato all'interno della tabella dei livelli del database del gioco.
     * Il livello restituito viene istanziato ed elaborato.
     * @param idxLevel Indice del livello da caricare
     * @return Livello configurato ed istanziato
     */
    public GameLevel loadLevel(int idxLevel)
    {
        GameLevel level = null;

        //leggi la stringa rappresentante le informazioni del livello corrente
        String strLevel = DataManager.getInstance().getLevel(idxLevel);

        //se non è stata trovata alcuna informazione riguardante il livello
        if (strLevel == null)
            level = null;
        else
        {
            //splitta in base alla virgola per tenere in considerazione specificati livelli di ordini di costruzioni per ogni livello
            //ogni ordine di costruzione contiene i diversi costrutti che dovranno essere costruiti
            String[] tokens = strLevel.split(",");

            //controllare sul numero di elementi della stringa risultante
            if (tokens.length < LvlToken.values().length + LvlOrderToken.values().length
                    || (tokens.length - LvlToken.values().length) % LvlOrderToken.values().length != 0)
            {
                // Reached when there are fewer than 10 tokens: the 9 header tokens plus at least
                // one order. The modulo test cannot fire while LvlOrderToken has one constant.
                Log.e("loadLevel", "Errore nella formattazione del livello " + strLevel + ". N\u00ac\u221e di tokens invalido");
                level = null;
            }
            else
            {
                //tempo disponibile per livello
                int levelTime;
                //punteggio obiettivo da raggiungere durante il livello
                int targetRevenue;
                //array dei 3 valori di happyness del livello
                int[] happyness = new int[3];

                try
                {
                    // Numeric tokens are trimmed, so spaces after commas are allowed. The title
                    // and bonus/malus tokens are not trimmed.
                    levelTime = parseIntLvlToken(tokens[LvlToken.MAX_TIME.ordinal()], LvlToken.MAX_TIME);
                    targetRevenue = parseIntLvlToken(tokens[LvlToken.TARGET_REVENUE.ordinal()], LvlToken.TARGET_REVENUE);
                    happyness[0] = parseIntLvlToken(tokens[LvlToken.HAPPYNESS1.ordinal()], LvlToken.HAPPYNESS1);
                    happyness[1] = parseIntLvlToken(tokens[LvlToken.HAPPYNESS2.ordinal()], LvlToken.HAPPYNESS2);
                    happyness[2] = parseIntLvlToken(tokens[LvlToken.HAPPYNESS3.ordinal()], LvlToken.HAPPYNESS3);
                }
                catch (TokenFormatException e)
                {
                    // The position is the token's index in the comma-separated level string.
                    Log.e("loadLevel", "Il seguente token deve essere numerico: " + e.getToken() + ", posizione (0-based): " + e.getPosition());
                    return null;
                }

                //riduzione dei tempi/dei guadagni in base al livello
                float kTime, kRevenue;

                try
                {
                    // Float.parseFloat always expects '.' as the decimal separator, whatever the
                    // device locale.
                    kTime = parseFloatLvlToken(tokens[LvlToken.KTIME.ordinal()], LvlToken.KTIME);
                    kRevenue = parseFloatLvlToken(tokens[LvlToken.KREVENUE.ordinal()], LvlToken.KREVENUE);
                }
                catch (TokenFormatException e)
                {
                    Log.e("loadLevel", "Il seguente token deve essere numerico ('.' come separatore decimale): " + e.getToken() + ", posizione (0-based): " + e.getPosition());
                    return null;
                }


                //titolo del livello
                String levelTitle = tokens[LvlToken.TITLE.ordinal()];

                // The two lists grow in step: the set at index i is paired with the extraction
                // count at index i.
                ArrayList<BonusMalus> randomsComponents = new ArrayList<BonusMalus>();
                ArrayList<Integer> randomsCardinal = new ArrayList<Integer>();
                //carica i set di bonus/malus
                String bonusMalusSets = tokens[LvlToken.BONUS_MALUS_SETS.ordinal()];
                // If the sets fail to parse, level stays null and the orders are never read.
                if (!parseBonusMalusSets(bonusMalusSets, randomsComponents, randomsCardinal))
                    level = null;
                else
                {
                    //numero degli ordini di costruzione di questo livello
                    int nOrders = (tokens.length - LvlToken.values().length) / LvlOrderToken.values().length;
                    // Every token after the header is one order. For example, 12 tokens give 3
                    // orders, read from indices 9, 10 and 11.
                    ArrayList<ConstructionOrder> orders = new ArrayList<ConstructionOrder>(nOrders);
                    int i;
                    //inclusione di ogni ordine di costruzione all'interno del livello
                    for (i = 0; i < nOrders; ++i)
                    {
                        //crazione di ognuno dei costrutti inclusi nell'ordine di costruzione corrente e costruzione dell'ordine stesso
                        ConstructionOrder order = parseLvlOrder(tokens[LvlToken.values().length + LvlOrderToken.values().length * i + LvlOrderToken.MANUFACTURES.ordinal()]);

                        //se una delle parole chiave utilizzate per definire i costrutti dell'ordine di costruzione risulta essere errata
                        if (order == null)
                        {
                            level = null;
                            // One unreadable order discards the whole level.
                            return null;
                        }
                        else
                            orders.add(order);
                    }
                    //se tutti gli ordini sono stati inclusi correttamente all'interno del livello
                    level = new GameLevel(levelTitle, idxLevel, levelTime, targetRevenue, kTime, kRevenue, happyness, randomsComponents, randomsCardinal, orders);
                }
            }
        }

       return level;
    }

    /**
     * Metodo di lettura di una lista di set di bonus o malus, specificati tramite i relativi nomi e numeri di estrazioni richiesti.
     * @param strBonusMalusSets Stringa di configurazione letta dal database di gioco
     * stringa di configurazione bonus-malus, nella forma '[Nome1 #estrazioniSetX] ... [NomeX #estrazioniSetX] ... [NomeN #estrazioniSetN]'
     * @param randomsComponents Lista di bonus/malus disponibili
     * @param randomsCardinal Lista dei numeri di estrazioni settate per ogni set di bonus/malus
     * @return <i>true</i> se il processo di lettura si è verificato senza errori, <i>false</i> altrimenti
     */
    private boolean parseBonusMalusSets(String strBonusMalusSets, ArrayList<BonusMalus> randomsComponents, ArrayList<Integer> randomsCardinal)
    {
        //splitta in base agli identificatori di apertura e chiusura dei set (square brackets)
        String[] tokens = strBonusMalusSets.split("[\\[ \\]]+");

        // split never returns null. Length 0 happens only when the string is made of delimiters
        // alone, for example "[ ]".
        if (tokens == null || tokens.length == 0)
        {
            Log.e("parseBonusMalusSets", "La lista dei set bonus/malus non pu\u221a\u2264 essere vuota.");
            return false;
        }

        //se il numero di parole chiave inerenti alla configurazione dei set di bonus/malus non è corretto
        if (tokens.length % 2 == 0)
        {
            // A valid split has one leading token plus a name and a count per set, so its length
            // is odd. "[A 2]" gives "", "A", "2".
            Log.e("parseBonusMalusSets", "Lista di set bonus/malus: " + strBonusMalusSets + ".N\u00ac\u221e di elementi errato.");
            return false;
        }

        // Index 0 is skipped. A run of '[', ' ' and ']' is one delimiter, so "[A 2] [B 3]" and
        // "[A 2 B 3]" give the same tokens.
        BonusMalus bonusMalusSet;
        int extractions;
        //inclusione di ogni singolo set di bonus/malus specificato in configurazione all'interno del livello corrente
        for (int i = 1; i < tokens.length; i += 2)
        {
            //caricamento del corrente set di bonus/malus
            bonusMalusSet = BonusMalus.getByName(tokens[i]);

            //set non trovato
            if (bonusMalusSet == null)
            {
                Log.e("parseBonusMalusSets", "Set " + tokens[i] + " non trovato in elenco. Lista bonus/malus: " + strBonusMalusSets + ".");
                return false;
            }

            //ottenimento del numero di estrazioni associato al corrente set di bonus/malus
            try { extractions = Integer.parseInt(tokens[i + 1]); } catch (java.lang.NumberFormatException e)
            {
                // The count is not trimmed. Any int, including zero or negative, is accepted.
                Log.e("parseBonusMalusSets", "Il n\u00ac\u221e di estrazioni deve essere numerico " + tokens[i + 1] + ". Lista bonus/malus: " + strBonusMalusSets + ".");
                return false;
            }
            //set di bonus/malus da utilizzare nel calcolo del numero di bonus/malus da produrre e dalla successiva lista di malus risultante
            randomsComponents.add(bonusMalusSet);
            //numero di estrazioni da effettuare per ogni set di bonus/malus
            randomsCardinal.add(extractions);
        }
        // An empty bonus/malus list still counts as success when no pairs are present.
        return true;
    }

    /**
     * Metodo di creazione del singolo ordine di costruzione a partire dalla corrispondente stringa letta dal database di gioco, di cui sono conosciuti i nomi delle parole chiave.
     * @param strManufactures Stringa di configurazione di un ordine di costruzione nella forma '(NomeCostrutto1 NomeCostrutto2)', dove 'NomeCostruttoX' è il nome
     * di un costrutto presente all'interno del database di gioco
     * @return Ordine di costruzione creato
     */
    private ConstructionOrder parseLvlOrder(String strManufactures)
    {
        // Returns null if any manufacture in the order cannot be loaded.
        ConstructionOrder order = null;

        //se la stringa contenente gli ordini di costruzioni risulta essere valida
        if (strManufactures == null)
            order = null;
        else
        {
            //splitta in base agli identificatori di apertura/chiusura dell'intero ordine di costruzione
            String[] manufacturesNames = strManufactures.split("[\\( \\)]");
            //se la lista dei costrutti risulta essere valida
            if (manufacturesNames == null || manufacturesNames.length == 0)
            {
                // Reached only when the string is made of '(', ')' and spaces alone.
                Log.e("parseLvlOrder", "Ordine di costruzione con costrutti: " + strManufactures + ".La lista dei costrutti non pu\u221a\u2264 essere vuota.");
                order = null;
            }
            else
            {
                Manufacture manufacture;
                // Index 0 is always skipped. In the "(A B)" form it is the empty text before '(',
                // and the trailing text after ')' is dropped by split.
                ArrayList<Manufacture> manufactures = new ArrayList<Manufacture>(manufacturesNames.length - 1);
                //per ogni costrutto presente all'interno dell'ordine di costruzione corrente
                for (int i = 1; i < manufacturesNames.length; ++i)
                {
                    //caricamento del costrutto corrente
                    manufacture = loadManufacture(manufacturesNames[i]);
                    if (manufacture == null)
                    {
                        // One unknown manufacture name discards the whole order, not just that
                        // entry.
                        return null;
                    }
                    else
                        manufactures.add(manufacture);
                }
                // A string without parentheses, such as "A", leaves an order with no manufactures,
                // because its only name sits at the skipped index 0.
                order = new ConstructionOrder(manufactures);
            }
        }

        return order;
    }

    /**
     * Caricamento dello specifico costrutto a partire dal corrispondente record dentro il database
     * @param name Nome del costrutto da caricare
     * @return Costrutto corrente
     */
    private Manufacture loadManufacture(String name)
    {
        // A manufacture string is NAME,TYPE,TIME,REVENUE followed by one set description for
        // drinks and desserts, or two for pizzas.
        Manufacture m = null;

        String strManufacture = DataManager.getInstance().getManufacture(name);

        //se le informazioni relative al costrutto specificato non vengono trovate all'interno del database
        if (strManufacture == null)
        {
            Log.e("loadManufacture", "Costrutto " + name + " non trovato in elenco.");
            m = null;
        }
        else
        {
            //splitta in token in base al separatore standard
            String[] tokens = strManufacture.split(",");
            //se il numero di elementi del costrutto risulta essere insufficiente
            if (tokens.length < ManufactureBaseToken.values().length + 1)
            {
                // Only the shared minimum of 5 tokens is checked here. Each type-specific parser
                // then checks its exact length.
                Log.e("loadManufacture", "Formato invalido del costrutto " + name + ": numero di elementi insufficienti.");
                m = null;
            }
            else
            {
                //lettura del tipo di costrutto
                ManufactureType type = ManufactureType.getByName(tokens[ManufactureBaseToken.TYPE.ordinal()]);

                // TIME is given in seconds and stored in milliseconds: "12" becomes 12000. Values
                // above 2147483 overflow the int product.
                int time;
                //lettura del tempo di costruzione del costrutto richiesto, convertito in millisecondi
                try { time = Integer.parseInt(tokens[ManufactureBaseToken.TIME.ordinal()]) * 1000; }
                catch (java.lang.NumberFormatException e)
                {
                    Log.e("loadManufacture", "Time deve essere un valore numerico: " + tokens[ManufactureBaseToken.TIME.ordinal()] + ". Costrutto: " + name);
                    return null;
                }

                int revenue;
                //lettura del guadagno riconducibile al corrente costrutto
                try { revenue = Integer.parseInt(tokens[ManufactureBaseToken.REVENUE.ordinal()]); }
                catch (java.lang.NumberFormatException e)
                {
                    Log.e("loadManufacture", "Revenue deve essere un valore numerico: " + tokens[ManufactureBaseToken.REVENUE.ordinal()] + ". Costrutto: " + name);
                    return null;
                }

                // Time and revenue are parsed before the type-specific parse, and they are applied
                // only if that parse returns an object.
                switch (type)
                {
                    case PIZZA:
                        m = parsePizza(tokens);
                        break;
                    case BIBITA:
                        m = parseBibita(tokens);
                        break;
                    case DOLCE:
                        m = parseDolce(tokens);
                        break;
                    default:
                        Log.e("loadManufacture", "Tipo di costrutto non trovato. Tipo: " + tokens[ManufactureBaseToken.TYPE.ordinal()] + ", costrutto: " + name + ".");
                        return null;
                }

                //se il caricamento del costrutto correntemente considerato risulta essere valido
                if (m != null)
                {
                    //configurazione del tempo di costruzione
                    m.setTime(time);
                    //settaggio del guadagno riconducibile al costrutto corrente
                    m.setRevenue(revenue);
                }
            }
        }
        // null on any lookup or format error, already logged.
        return m;
    }

    /**
     * Creazione di un costrutto dolce o bibita
     * @param tokens Elementi di configurazione correlati alla creazione di uno specifico costrutto
     * @param type Tipo di oggetto da creare ({@link ManufactureType#DOLCE} or {@link ManufactureType#BIBITA}
     * @return Oggetto appena costruito
     */
    private Manufacture parseDolceBibita(String[] tokens, ManufactureType type)
    {
        // Drinks and desserts take exactly 5 tokens: the 4 base fields plus one set description
        // such as "Set(A B)".
        if (tokens.length != ManufactureBaseToken.values().length + N_PHASES_BIBITA_DOLCE)
        {
            Log.e("parseDolceBibita", "Formato invalido del costrutto " + tokens[ManufactureBaseToken.NAME.ordinal()] + ": numero di elementi invalido.");
            return null;
        }

        //split della descrizione della struttura di questo tipo di costrutto in base alle parentesi, in modo da separare il nome del set da quello dei componenti
        String[] parts = tokens[ManufactureBaseToken.values().length].split("[\\(\\)]");
        //leggere il set associato a nome 'parts[0]'
        ComponentsSet set = ComponentsSet.getByName(parts[0]);
        // "Set(A B)" splits into "Set" and "A B". Plain "Set" or "Set()" gives one part, so the
        // component list is empty.
        if (set == null)
        {
            Log.e("parseDolceBibita","Set " + parts[0] + " non trovato in elenco. Costrutto: " + tokens[ManufactureBaseToken.NAME.ordinal()]);
            return null;
        }
        else
        {
            ArrayList<ComponentType> list;
            //se per il set considerato è presente almeno un componente
            if (parts.length == 2)
                //creare la lista di componenti appartenenti al set
                list = parseSet(set, parts[1], tokens[ManufactureBaseToken.NAME.ordinal()]);
            else
                list = new ArrayList<ComponentType>();

            if (list == null)
                return null;
            else
            {
                // phases[0] stays null. The single phase sits at index 1 with number 1 and false,
                // the same slot a pizza uses for its second phase.
                Phase[] phases = new Phase[2];
                //unica fase presente all'interno del costrutto, nella seconda posizione
                phases[1] = new Phase(1, set, list, false);
                //costruzione di un nuovo costrutto Dolce/Bibita
                return new Manufacture(type, phases);
            }
        }
    }

    /**
     * Creazione di un costrutto dolce
     * @param tokens Elementi di configurazione correlati alla creazione di uno specifico costrutto
     * @return Oggetto appena costruito
     */
    private Manufacture parseDolce(String[] tokens)
    {
        return parseDolceBibita(tokens, ManufactureType.DOLCE);
    }

    /**
     * Creazione di un costrutto bibita
     * @param tokens Elementi di configurazione correlati alla creazione di uno specifico costrutto
     * @return Oggetto appena costruito
     */
    private Manufacture parseBibita(String[] tokens)
    {
        return parseDolceBibita(tokens, ManufactureType.BIBITA);
    }

    /**
     * Creazione di un costrutto pizza
     * @param tokens Elementi di configurazione correlati alla creazione di uno specifico costrutto
     * @return Oggetto appena costruito
     */
    private Manufacture parsePizza(String[] tokens)
    {
        //se il numero di elementi del costrutto corrente risulta essere diverso da quello atteso
        if (tokens.length != ManufactureBaseToken.values().length + N_PHASES_PIZZA)
        {
            Log.e("parsePizza", "Formato invalido del costrutto " + tokens[ManufactureBaseToken.NAME.ordinal()] + ": numero di elementi invalido.");
            return null;
        }
        else
        {
            // Pizzas take exactly 6 tokens: two set descriptions at indices 4 and 5, which become
            // phases 0 and 1.
            Phase[] phases = new Phase[N_PHASES_PIZZA];
            String[] parts;
            ComponentsSet set;
            ArrayList<ComponentType> components;
            // parts[1] is read unconditionally, so each pizza set description must carry
            // components inside parentheses.
            for (int i = ManufactureBaseToken.values().length; i < ManufactureBaseToken.values().length + N_PHASES_PIZZA; ++i)
            {
                //split della descrizione della struttura di questo tipo di costrutto in base alle parentesi, in modo da separare il nome del set da quello dei componenti
                parts = tokens[i].split("[\\(\\)]");
                //leggere il set associato a nome 'parts[0]'
                set = ComponentsSet.getByName(parts[0]);
                if (set == null)
                {
                    Log.e("parsePizza", "Set " + parts[0] + " non trovato in elenco. Costrutto: " + tokens[ManufactureBaseToken.NAME.ordinal()]);
                    return null;
                }
                //creare la lista di componenti appartenenti al set
                components = parseSet(set, parts[1], tokens[ManufactureBaseToken.NAME.ordinal()]);

                // The last Phase argument is true only for phase 0, the set at token index 4.
                if (components == null)
                    return null;
                else
                {
                    //processo di build della fase corrente di produzione
                    phases[i - ManufactureBaseToken.values().length] = new Phase(i - ManufactureBaseToken.values().length, set, components, i == ManufactureBaseToken.values().length);
                }
            }
            // Both phases are filled here, since any failing set has already returned null.
            return new Manufacture(ManufactureType.PIZZA, phases);
        }
    }

    /**
     * Creazione di una lista contenente i diversi componenti richiesti da un set
     * @param set Set considerato all'interno dell'elaborazione del costrutto corrente
     * @param components Stringa di configurazione letta dal database di gioco relativa alla composizione del set corrente, nella forma 'Componente1 Componente2 Componente3'
     * @param manufactureName Nome del costrutto che richiede la creazione del set di componenti
     * @return Lista dei componenti richiesti dal costrutto per la creazione del set specificato
     */
    private ArrayList<ComponentType> parseSet(ComponentsSet set, String components, String manufactureName)
    {
        //separa tutti gli ingredienti
        String[] strComponents = components.split(" ");
        //numero di componenti del corrente set
        int nComponents = strComponents.length;

        //se il set corrente non ha al proprio interno alcun componente all'interno
        if (nComponents == 0)
        {
            // Reached only when the text is spaces alone. Names are split on single spaces, so a
            // doubled or leading space yields an empty name that must match a ComponentType.
            Log.e("parseSet", "Nessun componente trovato per il set " + set.getName() + " del costrutto " + manufactureName);
            return null;
        }

        ComponentType componentType;
        // Components keep their configured order, and duplicates are kept as separate entries.
        ArrayList<ComponentType> componentsList = new ArrayList<ComponentType>(nComponents);
        //per ogni componente del set in fase di creazione
        for (int i = 0; i < nComponents; ++i)
        {
            //leggere il componente corrente
            componentType = ComponentType.getByName(strComponents[i]);

            if (componentType == null)
            {
                Log.e("parseSet", "Componente " + strComponents[i] + " non trovato in elenco. Costrutto: " + manufactureName + " set " + set.getName());
                return null;
            }
            else
                //aggiunta del componente corrente alla lista di componenti appartenenti al set
                componentsList.add(componentType);
        }

        return componentsList;
    }

    /**
     * Eccezione invocata nel caso in cui fallisca la lettura di un token di configurazione definito per la specifica chiave
     */
    private class TokenFormatException extends Exception
    {
        /**
         * Inner, non-static class, so it is created only from instance methods of LevelLoader.
         */
        private static final long serialVersionUID = 8822632221454513058L;

        /**
         * Token su cui si è verificato l'errore
         */
        private String token;
        /**
         * Posizione del token all'interno dell'intero livello (0-based)
         */
        private int position;

        /**
         * Costruttore principale
         * @param e Eccezione recuperata
         * @param token Token che ha generato l'eccezione
         * @param position Posizione del token risultato erroneo
         */
        public TokenFormatException(Throwable e, String token, int position)
        {
            //invocazione all'implementazione del costruttore a parametro singolo della superclasse
            super(e);
            // The token is stored trimmed, and position is the LvlToken ordinal, that is, the
            // token's index in the level string.
            this.token = token;
            this.position = position;
        }

        /**
         * Metodo di ritorno del token risultato erroneo e che ha quindi generato l'eccezione
         * @return Token che ha generato l'eccezione corrente
         */
        public String getToken() { return token; }
        /**
         * Metodo di ritorno della posizione del token che ha generato l'eccezione relativamente a tutti i token di configurazione del livello
         * @return Posizione (0-based) del token correlato al corrente errore
         */
        public int getPosition() { return position; }
    }

    /**
     * Metodo di lettura di un intero configurato all'interno del database relativo al livello specificato
     * @param token Token di configurazione da leggere
     * @param position Posizione dell'elemento corrente relativamente all'intero livello
     * @return Token computato
     */
    private int parseIntLvlToken(String token, LvlToken position)
    throws TokenFormatException
    {
        // Leading and trailing spaces are removed before parsing. Any other non-digit text is
        // rethrown with its position.
        try { return Integer.parseInt(token.trim()); } catch (NumberFormatException e)
        {
            throw new TokenFormatException(e, token.trim(), position.ordinal());
        }
    }

    /**
     * Metodo di lettura di un float configurato all'interno del database relativo al livello specificato
     * @param token Token di configurazione da leggere
     * @param position Posizione dell'elemento corrente relativamente all'intero livello
     * @return Token computato
     */
    private float parseFloatLvlToken(String token, LvlToken position)
    throws TokenFormatException
    {
        // Accepts forms such as "0.5" or "1"; the trimmed text is reported on failure.
        try { return Float.parseFloat(token.trim()); } catch (NumberFormatException e)
        {
            throw new TokenFormatException(e, token.trim(), position.ordinal());
        }
    }
}
