package golf;

/**
 * This class contains all the strings used in the application.
 * Strings exist in two languages  Finnish and English. To use strings in the application
 * simply prepend L.xxx to the variable with 0 or 1 as index:
 * L.xxx[0].
 *
 */

public class L
{
	/**
	 * The only plain String here, a colon-and-space separator with no language variant, so it
	 * takes no index.
	 */
	public static final String C 			= ": ";
	/**
	 * Every array here holds exactly two entries, so an index other than 0 or 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] O 				= { "Options", "Valikko" };
 	public static final String[] Ex			 		= { "Exit", "Poistu" };
	public static final String[] Ng			 	= { "New Game", "Uusi kortti" };
	public static final String[] Eg		 	= { "Earlier Games", "Aiemmat kortit" };
	public static final String[] S		 		= { "Settings", "Asetukset" };
 	public static final String[] I			= { "Instructions", "Ohjeet" };
 	public static final String[] HC			= { "Home Course", "Kotikenttä" };
 	public static final String[] M					= { "Marker", "Merkitsijä" };
 	public static final String[] BK					= { "Back", "Peruuta" };
 	/**
 	 * Some pairs, such as this one, HCP, Tee, Slope and Cr. Rating, carry the same word at both
 	 * indexes, so either language index yields the same label.
 	 */
 	public static final String[] Em		 			= { "Email", "Email" };
 	public static final String[] Pw		 		= { "Password", "Salasana" };
 	public static final String[] Pw2 		= { "Password again", "Salasana uudelleen" };
 	public static final String[] HCP			 		= { "HCP", "HCP" };
 	public static final String[] TZ		 		= { "Timezone", "Aikavyöhyke" };
 	public static final String[] QH			= { "Use automatic HCP?", "Laske HCP automaattisesti?" };
 	public static final String[] QN		= { "Use network?", "Käytä verkkoa?" };
 	/**
 	 * Affirmative and negative words, kept as pairs separate from the question texts QH and QN
 	 * above.
 	 */
 	public static final String[] Ye			 		= { "Yes", "Kyllä" };
 	public static final String[] No			 			= { "No", "Ei" };
 	public static final String[] DF 			= { "Date format", "Pvm." };
 	/**
 	 * The three date-format labels keep the same field order in both languages and swap only the
 	 * letters. DD, MM and YY therefore name one order whichever index is read: day-month-year,
 	 * month-day-year and year-month-day.
 	 */
 	public static final String[] DD		= { "dd.mm.yy", "pp.kk.vv" };
 	public static final String[] MM		= { "mm.dd.yy", "kk.pp.vv" };
 	public static final String[] YY		= { "yy.mm.dd", "vv.kk.pp" };
 	public static final String[] ST			 		= { "State", "Tila" };
 	public static final String[] UR		 	= { "Unregistered", "Rekisteröimätön" };
 	public static final String[] RE		 		= { "Registered", "Rekisteröity" };
 	/**
 	 * P and PL hold identical text, as do LCR and LC further down; they are independent constants
 	 * with equal content.
 	 */
 	public static final String[] P	 		= { "Player", "Pelaaja" };
 	public static final String[] Tee			 		= { "Tee", "Tee" };
 	public static final String[] We		 		= { "Weather", "Sää" };
 	public static final String[] Su			 		= { "Sunny", "Aurinkoista" };
 	public static final String[] Cl			 		= { "Cloudy", "Pilvistä" };
 	public static final String[] Rn			 		= { "Rain", "Sadetta" };
 	public static final String[] SHC	 	= { "Select Home course", "Valitse kenttä" };
 	public static final String[] SEL 				= { "Select", "Valitse" };
 	public static final String[] MO 					= { "More", "Lisää" };
 	public static final String[] Mm 				= { "Main Menu", "Päävalikko" };
 	/**
 	 * SCR and SHC differ in English but share the same Finnish wording.
 	 */
 	public static final String[] SCR			= { "Select Course", "Valitse kenttä" };
 	public static final String[] LCR	 	= { "List from server", "Hae palvelimelta" };
 	public static final String[] ICR			= { "Input course", "Lisää kortti" };
 	public static final String[] SC			= { "Select country", "Valitse maa" };
 	public static final String[] Ctr 				= { "Country", "Maa" };
 	public static final String[] FCR	 		= { "Find course", "Etsi kenttä" };
 	public static final String[] CRN 			= { "Course name", "Kentän nimi" };
 	public static final String[] NH				= { "Next hole", "Seuraava" };
 	public static final String[] PH				= { "Prev hole", "Edellinen" };
 	public static final String[] Edg				= { "End game", "Päätä peli" };
 	public static final String[] TV				= { "Total view", "Kortti" };
 	/**
 	 * K1 to K3 and K2H begin with the same key digit in both languages, so the digit shown does
 	 * not depend on the language chosen.
 	 */
 	public static final String[] K1			= { "KEY 1 - Process", "PAINA 1 - Valikko" };
 	public static final String[] K2			= { "KEY 2 - Ret to game", "PAINA 2 - Palaa peliin" };
 	public static final String[] K3				= { "KEY 3 - Back", "PAINA 3 - Taakse" };
 	public static final String[] QHCP			= { "Save new HCP?", "Talleta uusi HCP?" };
 	/**
 	 * Both versions contain exactly one %, so code that substitutes it can treat either language
 	 * the same way.
 	 */
 	public static final String[] QHCPS	= { "Save new HCP % to settings?", "Talleta uusi HCP % asetuksiin?" };
 	public static final String[] OK						= { "OK", "Hyväksy" };
 	public static final String[] ES		= { "Email scorecard", "Lähetä sähköpostitse" };
 	public static final String[] SS			= { "Save to server", "Talleta palvelimelle" };
 	public static final String[] SP			= { "Save to phone", "Tallenna" };
 	public static final String[] SuC			= { "Submit course", "Lähetä kenttätiedot" };
 	public static final String[] VC				= { "View Card", "Näytä kortti" };
 	public static final String[] PL			= { "Player", "Pelaaja" };
 	public static final String[] SG			= { "Select game", "Valitse kortti" };
 	public static final String[] Pl					= { "Play", "Pelaa" };
 	public static final String[] DCD			= { "Delete card", "Poista kortti" };
 	public static final String[] DCR			= { "Delete course", "Poista kenttätiedot" };
 	public static final String[] LC			= { "List from server", "Hae palvelimelta" };
 	public static final String[] PlH				= { "Play holes", "Pelijärjestys" };
 	
 	/**
 	 * ASS and ASP have different English texts but identical Finnish texts.
 	 */
 	public static final String[] ASS		= { "Saved to golfcards.example", "Kortti talletettu." };
 	public static final String[] ASP		= { "Saved to application.", "Kortti talletettu." };
 	public static final String[] AES			= { "Email sent.", "Email Lähetetty." };
 	public static final String[] AS		= { "Information saved.", "Tiedot talletettu." };
	public static final String[] AND					= { "Network disabled", "Verkkoyhteys on pois päältä." };
	public static final String[] Ae		= { "Server storage is empty", "Palvelimella ei ollut tuloskortteja." };
	public static final String[] ASR	= { "Server not responding.", "Palvelin ei vastaa." };
	public static final String[] AD			= { "Deleted", "Poistettu" };
	public static final String[] AFl			= { "Failure", "Virhe" };
	
 	public static final String[] ADD					= { "Add", "Lisää" };
 	public static final String[] Hol					= { "Hole", "Reikä" };
 	public static final String[] Le					= { "Length", "Pituus" };
 	public static final String[] Ra				= { "Cr. Rating", "Cr. Rating" };
 	public static final String[] Sl					= { "Slope", "Slope" };
 	public static final String[] Txt					= { "Text", "Text" };
 	public static final String[] Ph					= { "Phone", "Puhelin" };
 	public static final String[] IS			= { "Input Slope", "Kirjoita Slope" };
 	public static final String[] ADCR					= { "Cannot delete home and last played courses", "Kotikenttää et voi poistaa." };
 	public static final String[] AICR					= { "Cannot input more than 5 courses.", "Poista kenttiä jos haluat lisätä uuden." };
 	public static final String[] AI	= { "Course was not inputted", "Kenttätietoja ei syötetty." };
 	public static final String[] AF		= { "Please fill in Settings", "Täytä Asetukset ensin" };
 	public static final String[] AFS	= { "Please fill in and save Settings", "Täytä ja valitse tallenna." };
 	public static final String[] AFC		= { "Please fill in Course information", "Täytä kenttätiedot." };
 	public static final String[] AHC	= { "Please select Home Course from Settings menu", "Valitse kotikenttä Asetukset valikosta." };
 	public static final String[] AE			= { "This software has expired. Please order your copy from info@golfcards.example", "Tämä on HOLEINONE esittelyversio. Tilaa HOLEINONE osoitteesta info@golfcards.example" };
 	/**
 	 * Like QHCPS, each version carries a single %, placed just before the word for days in both
 	 * languages.
 	 */
 	public static final String[] AE1	= { "HOLEINONE will expire in % days.", "HOLEINONE esittelykäyttöä jäljellä % päivää." };
 
 	public static final String[] K2H			= { "KEY 2 - Save new HCP", "PAINA 2 - Tallenna HCP" };
 	public static final String[] Cd				= { "Scorecard", "Tuloskortti" };
 	/**
 	 * The Finnish text adds an example value, +3, that the English text does not give.
 	 */
 	public static final String[] ATZ	= { "Invalid Timezone value", "Väärä aikavyöhyke. Kirjoita esim. +3" };
 	public static final String[] AHCP    	= { "Invalid HCP value", "Väärä HCP" };
 	public static final String[] AEM			= { "Please fill in Email", "Sähköpostiosoite puuttuu" };
 	public static final String[] APW	= { "Retype password, please", "Salasana uudelleen." };
 	public static final String[] Ema		= { "Email to address", "Lähetä osoitteeseen" };
 	public static final String[] Ema1   		= { "Email address(es)", "Email osoitteet" };
 	public static final String[] Emt				= { "Email type", "Email tyyppi" };
 	public static final String[] Pr				= { "Process", "Valikko" };
 	public static final String[] ACC			= { "Connection to server...", "Tietoja päivitetään..." };
 	
 	public static final String[] STT			= { "Startup text", "Huomautus" };
 	/**
 	 * The Finnish word ends in a trailing space, so anything appended straight after it stays
 	 * separated, while the English word has no trailing space.
 	 */
 	public static final String[] TTT					= { "Trial", "Testiversio " };
 	public static final String[] WID					= { "Your WWW ID", "ID tunnuksesi WWW-sivuille" };
 	
 	public static final String[] II		= { "\tINSTARACTIONS\n\n" +
"HOLE IN ONE is a Golf Scorecard system in your Java phone.\n\n" +
"When you open the application for the first time you (marker) are asked to input Settings to " +
"HOLE IN ONE. These are Name, HCP, Tee, Home Course and your email address and password " +
"for website login.\n\n New Game link takes you to pregame settings asking for your scorecard player name," +
"tee and HCP. You can choose any course available from Select Course menu. Your home " +
"course is set default.\n\nAfter saving the settings you are taken to Hole 1. After playing a Hole simply add the appropriate " +
"scores to both players and select Next >>. You are taken to next Hole automatically.\n " +
"After completing your round you have options to process the scorecard.\n\n " +
"You can view and copy the scores to a traditional scorecard at will. You can email the scorecard to " +
"any address, save it to www-site golfcards.example or save it to your phone.\n\n " +
"At any point of game you can review the card by selecting View Card under Options. Remember " +
"to go back to score view by selecting number 2 Back. After completing all 18 holes you can view " +
"scores,but changes are not anymore permitted.\n\nPlease switch your phone to silent mode when playing Golf.\n\nEnjoy your round of Golf!\n\n" +
"HOLEINONE MOBILE SCORECARD\n"+
"Credits:\n"+
"John Doe\n"+
"Jane Roe\n"+
"Copyright EXAMPLE SOFT 2002\n"+
"info@golfcards.example",
			"\tOHJEET\n\n" +
"HOLE IN ONE on puhelimessasi toimiva tuloskorttijärjestelmä. " +
"Kun avaat ohjelman ensimmäistä kertaa sinun tulee täyttää Asetukset osio.\n\n" +
"Ensimmäisellä käyttökerralla sinun tulee asettaa tuloskortin tiedot valmiiksi ohjelmaan. " +
"Tämä tapahtuu valitsemalla Uusi kortti.\n\n" +
"Ohjelma olettaa sinun olevan merkitsijä (Marker). Aseta myös verkkoyhteys " +
"päälle mikäli haluat käyttää valmiita tuloskortteja palvelimelta.\n\n" +
"Uusi peli valikosta pääset täyttämään korttia. Ohjelma kysyy tuloskorttiin merkittävän pelaajan nimeä ja tarkkaa tasoitusta. " +
"Tasoituksen käyttö ohjelmassa ei ole pakollista joten ohjelmaa voi käyttää myös ilman sitä.\n\n" +
"Kun valitset Pelaa pääset täyttämään tuloskorttia. Edessäsi on ensimmäisen reiän tiedot H1 eli Hole 1, " +
"P4 eli Par 4, ja reiän pituus. Siirtämällä puhelimen ohjainta oikealle lisäät lyöntejä kuhunkin reikään. " +
"Menemällä alas pääset täyttämään pelikaverin lyönnit. " +
"Valitsemalla Seuraava >> pääset seuraavan reiän näyttöön. Tuloskorttia pääset katsomaan valitsemalla Kortti. " +
"Kun kaikki 18 reikää on pelaattu tuloskortti avautuu automaattisesti. Tämän jälkeen voit tallettaa kortin puhelimeen. " +
"Aiemmat pelit valikosta saat kortin uudelleen esille tarkastelua varten. " +
"Mikäli liittymäsi ja puhelimesi tukee verkkoyhteyttä voit myös tallettaa kortin palvelimelle ja lähettää sen sähköpostina.\n\n" +
"WWW osoitteessa: http://golfcards.example pääset selaamaan tulostietojasi mikäli olet tallentanut kortin palvelimelle. " +
"WWW-sivustolta voit myös lisätä uusia kenttiä järjestelmään.\n\n" +
"Muistathan laittaa puhelimesi äänettömälle Golfkentällä.\n\n" +
"Hyvää pelionnea!\n\n" +
"HOLEINONE MOBILE SCORECARD\n" +
"Credits:\n" +
"John Doe\n" +
"Jane Roe\n" +
"Copyright EXAMPLE SOFT 2002\n" +
"WWW: golfcards.example\n" +
"Email: info@golfcards.example"
			};

}
