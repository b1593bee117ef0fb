/*
 * Turns a products response into one flat display list of loans, cards and term deposits.
 * Container tags (Krediti, OsnovniKarticki, DopolnitelniKarticki, Depoziti) create the per-section
 * lists and set two flags that tell whether cards are main or supplementary. Record tags
 * (tbKreditiKartickiGlobus, Table, tbCreditsCorpDepositsAll) start a new object, and child end
 * tags fill it. The closing record tag filters the object and adds it to its section. getList then
 * joins the non-empty sections in a fixed order, each preceded by a header item.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.my_products.MyProduct;
import mk.com.stb.models.my_products.MyProductDebitnaKarticka;
import mk.com.stb.models.my_products.MyProductDepozit;
import mk.com.stb.models.my_products.MyProductDopolnitelnaKarticka;
import mk.com.stb.models.my_products.MyProductKarticka;
import mk.com.stb.models.my_products.MyProductKredit;
import mk.com.stb.models.my_products.MyProductKreditnaKarticka;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MyProductsParser extends BlueMasterParser implements Constants
{
	/**
	 * Output list; it is filled only by getList, while the section lists hold the records during
	 * parsing.
	 */
	private List<MyProduct> list;
	private List<MyProductKredit> listKrediti;
	private List<MyProductDepozit> listDepoziti;
	private List<MyProductKreditnaKarticka> listKreditniKarticki;
	private List<MyProductDebitnaKarticka> listDebitniKarticki;
	private List<MyProductDopolnitelnaKarticka> listDopolnitelniKarticki;
	/**
	 * Tracks which card section is open, which decides how ColumnN tags are read. Both are false
	 * before any card section, and then Table creates a plain MyProductKarticka.
	 */
	private boolean osnovnakarticka;
	private boolean dopolnitelnakarticka;
	private MyProductKredit kredit;
	/**
	 * Current card. For main cards it may be replaced at Column6, and when the Table ends it is
	 * cast to a concrete subclass chosen by its type.
	 */
	private MyProductKarticka karticka;
	private MyProductDepozit depozit;

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		list = new ArrayList<MyProduct>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, String name, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, name, attributes);

		// Each section list is created when its container opens; a section never seen stays null
		// and getList skips it.
		if(qName.equals("Krediti"))
			listKrediti = new ArrayList<MyProductKredit>();
		else if(qName.equals("OsnovniKarticki"))
		{
			listKreditniKarticki = new ArrayList<MyProductKreditnaKarticka>();
			listDebitniKarticki = new ArrayList<MyProductDebitnaKarticka>();
			osnovnakarticka = true;
			dopolnitelnakarticka = false;
		}
		else if(qName.equals("DopolnitelniKarticki"))
		{
			listDopolnitelniKarticki = new ArrayList<MyProductDopolnitelnaKarticka>();
			osnovnakarticka = false;
			dopolnitelnakarticka = true;
		}


		if(qName.equals("Depoziti"))
			listDepoziti = new ArrayList<MyProductDepozit>();
		else if(qName.equals("Table"))
		{
			// Supplementary cards get their own subclass from the start, since main cards are
			// converted only later, at Column6.
			if(dopolnitelnakarticka)
				karticka = new MyProductDopolnitelnaKarticka();
			else
				karticka = new MyProductKarticka();
		}
		else if(qName.equals("tbKreditiKartickiGlobus"))
			kredit = new MyProductKredit();
		else if(qName.equals("tbCreditsCorpDepositsAll"))
			depozit = new MyProductDepozit();
	}

	@Override
	public void endElement(String content, String localName, String qName, String name) throws SAXException
	{
		super.endElement(content, localName, qName, name);
		content = content.trim();

		// Loan tags are tested first; Description is always applied to the current loan.
		if(qName.equalsIgnoreCase("Description"))
		{
			kredit.setVidNaKredit(kredit.getDescription(content));
		}
		else if(qName.equalsIgnoreCase("KreditnaPartija"))
		{
			kredit.setKreditnaPartija(content);
		}
		else if(qName.equalsIgnoreCase("Valuta"))
		{
			kredit.setValuta(content);
		}
		else if(qName.equalsIgnoreCase("KreditIznos"))
		{
			kredit.setOdobrenIznosNaKredit(content);
		}
		else if(qName.equalsIgnoreCase("KreditDatumOdob"))
		{
			// Dates arrive as yyyyMMdd and are converted by Api before storing.
			kredit.setDatumNaOdobruvanje(Api.getDateInCommonFormat(content, "yyyyMMdd"));
		}
		else if(qName.equalsIgnoreCase("SmetkaZaOtplataMKD"))
		{
			kredit.setSmetkaZaUplata(Api.shortToLongAccount(content));
		}
		else if(qName.equalsIgnoreCase("MGID"))
		{
			kredit.setMGID(content);
		}
		else if(qName.equalsIgnoreCase("StatusNaKreditot"))
		{
			kredit.setStatusNaKreditot(content);
		}
		else if(qName.equalsIgnoreCase("KreditDatumOtpl"))
		{
			kredit.setKreditDatumOtpl(content);
		}
		else if(qName.equalsIgnoreCase("tbKreditiKartickiGlobus"))
		{
			// A loan is kept only if its status is R, its account number does not start with AV
			// and KreditDatumOtpl is still null. Otherwise it is dropped without notice.
			if(kredit.getStatusNaKreditot() != null && kredit.getStatusNaKreditot().equals("R") && !kredit.getKreditnaPartija().startsWith("AV") && kredit.getKreditDatumOtpl() == null)
			{
				kredit.finalize();
				listKrediti.add(kredit);
			}
		}
		else
		{
			// A tag that is not a loan field falls to the card chain, and then to the deposit
			// chain, so a tag name takes the first branch it matches across the three record
			// kinds.
			if(qName.equalsIgnoreCase("AllowLimitChange"))
			{
				try
				{
					// Boolean.parseBoolean does not throw; any text other than true, in any letter
					// case, gives false.
					karticka.setAllowLimitChange(Boolean.parseBoolean(content));
				}
				catch(Exception e)
				{
				}
			}
			else if(qName.equalsIgnoreCase("Column2"))
			{
				karticka.setSmetka(Api.shortToLongAccount(content));
			}
			else if(qName.equalsIgnoreCase("Column3"))
			{
				karticka.setCardProductType(content);
				karticka.setVidNaKarticka(karticka.getDescription(content));
			}
			else if(qName.equalsIgnoreCase("Column5"))
			{
				karticka.setVaznostNaKarticka(Api.getDateInCommonFormat(content, "yyyy-MM-dd"));
			}
			else if(qName.equalsIgnoreCase("Column6"))
			{
				// The same ColumnN tag means different fields per section; for example, Column11
				// is the yearly rate for main cards and the status for supplementary ones.
				if(osnovnakarticka)
				{
					// For main cards, Column6 decides the concrete card object. The returned
					// instance replaces the current one, so fields set earlier survive only as far
					// as getInstanceFrom keeps them.
					karticka = MyProductKarticka.getInstanceFrom(karticka, content);
				}
				else if(dopolnitelnakarticka)
				{
					karticka.setIme(content);
				}								
			}
			else if(qName.equalsIgnoreCase("Column7"))
			{
				if(!osnovnakarticka && dopolnitelnakarticka)
				{
					karticka.setPrezime(content);
				}
			}
			else if(qName.equalsIgnoreCase("Column8"))
			{
				if(osnovnakarticka)
				{
					karticka.setValuta(Api.currencyCodeToCurrency(content));
				}
			}
			else if(qName.equalsIgnoreCase("Column9"))
			{
				if(osnovnakarticka)
				{
					karticka.setOdobrenKreditenLimit(content);
				}
			}
			else if(qName.equalsIgnoreCase("Column10"))
			{
				if(osnovnakarticka)
				{
					karticka.setIskoristenKreditenLimit(content);
				}
			}
			else if(qName.equalsIgnoreCase("Column11"))
			{
				if(osnovnakarticka)
				{
					// The rate is stored with a percent sign, so 12.5 becomes 12.5%.
					karticka.setGodisnaKamatnaStapka(content+"%");
				}
				else if(dopolnitelnakarticka)
				{
					karticka.setStatus(content);
				}
			}
			else if(qName.equalsIgnoreCase("Column12"))
			{
				if(osnovnakarticka)
				{
					karticka.setStatus(content);
				}
				else if(dopolnitelnakarticka)
				{
					karticka.setPan(content);
				}
			}
			else if(qName.equalsIgnoreCase("Column13"))
			{
				if(!osnovnakarticka && dopolnitelnakarticka)
					karticka.setCardId(content);
			}
			else if(qName.equalsIgnoreCase("Column14"))
			{
				if(osnovnakarticka)
					karticka.setPan(content);
			}
			else if(qName.equalsIgnoreCase("Column15"))
			{
				if(osnovnakarticka)
					karticka.setCardId(content);
			}
			else if(qName.equalsIgnoreCase("ProductDescription"))
			{
				karticka.setProductDescription(content);
			}
			else if(qName.equalsIgnoreCase("Table") && (!karticka.getStatus().equals("06") && !karticka.getStatus().equals("04") && !karticka.getStatus().equals("05") && !Api.expired(karticka.getVaznostNaKarticka(), "dd.MM.yyyy")))
			{
				// This point is reached only when a Table ends, the card's status is none of 04,
				// 05 or 06, and its validity date, read as dd.MM.yyyy, has not passed. A rejected
				// Table falls to the deposit chain, matches nothing there, and the card is
				// dropped. Status 11 keeps the card but blanks its validity, limits and rate.
				if(karticka.getStatus().equals("11"))
				{
					karticka.setVaznostNaKarticka("");
					karticka.setOdobrenKreditenLimit("");
					karticka.setIskoristenKreditenLimit("");
					karticka.setGodisnaKamatnaStapka("");
				}

				// finalize runs after the status 11 blanking, so it sees the cleared fields.
				karticka.finalize();

				// The type string picks both the section and the cast; for example, type 2 goes to
				// credit cards as MyProductKreditnaKarticka, and any other type is added nowhere.
				if(karticka.getType().equals("1"))
				{
					karticka.setProductType(MyProduct.MY_PRODUCT_DEBITNA_KARTICKA);
					listDebitniKarticki.add((MyProductDebitnaKarticka) karticka);
				}
				else if(karticka.getType().equals("2"))
				{
					karticka.setProductType(MyProduct.MY_PRODUCT_KREDITNA_KARTICKA);
					listKreditniKarticki.add((MyProductKreditnaKarticka) karticka);
				}
				else if(karticka.getType().equals("3"))
				{
					karticka.setProductType(MyProduct.MY_PROODUCT_DOPOLNITELNA_KARTICKA);
					listDopolnitelniKarticki.add((MyProductDopolnitelnaKarticka) karticka);
				}
			}
			else
			{
				// Deposit fields are reached only when the tag matched neither a loan field nor a
				// card field.
				if(qName.equalsIgnoreCase("CreditDepCateg"))
				{
					depozit.setCreditDepCateg(content);
				}
				else if(qName.equalsIgnoreCase("SpcCode"))
				{
					depozit.setSpcCode(content);
				}
				else if(qName.equalsIgnoreCase("CreditIDepID"))
				{
					depozit.setLdBroj(content);
				}
				else if(qName.equalsIgnoreCase("Currency"))
				{
					depozit.setValuta(content);
				}
				else if(qName.equalsIgnoreCase("CreditDepAmt"))
				{
					depozit.setIznos(content);
				}
				else if(qName.equalsIgnoreCase("RokNaOrocuvanje"))
				{
					depozit.setRokNaOrocuvanje(content);
				}
				else if(qName.equalsIgnoreCase("CreditDepDateOd"))
				{
					depozit.setDatumNaOrocuvanje(Api.getDateInCommonFormat(content, "yyyyMMdd"));
				}
				else if(qName.equalsIgnoreCase("CreditDepDateMat"))
				{
					depozit.setDatumNaDospevanje(Api.getDateInCommonFormat(content, "yyyyMMdd"));
				}
				else if(qName.equalsIgnoreCase("RenewalOrders"))
				{
					depozit.setNalogZaPreorocuvanje(content);
				}
				else if(qName.equalsIgnoreCase("InterestRate"))
				{
					depozit.setGodisnaKamatnaStapka(content);
				}
				else if(qName.equalsIgnoreCase("Capitalisation"))
				{
					depozit.setKapitalizacijaNaKamata(content);
				}
				else if(qName.equalsIgnoreCase("DrawdownAccount"))
				{
					depozit.setDrawdownAccount(content);
				}
				else if(qName.equalsIgnoreCase("PrinLiqAcct"))
				{
					depozit.setPrinLiqAcct(content);
				}
				else if(qName.equalsIgnoreCase("IntLiqAcct"))
				{
					depozit.setIntLiqAcct(content);
				}
				else if(qName.equalsIgnoreCase("tbCreditsCorpDepositsAll"))
				{
					// The deposit description is derived with an empty argument, and the
					// withdrawal account is copied from the drawdown account.
					depozit.setVidNaOrocenDepozit(depozit.getDescription(""));
					depozit.setSmetkaZaPovlekuvanje(depozit.getDrowdownAccount());					

					// Deposits whose maturity date, read as dd.MM.yyyy, has passed are left out.
					if(!Api.expired(depozit.getDatumNaDospevanje(), "dd.MM.yyyy"))
					{
						depozit.finalize();
						listDepoziti.add(depozit);
					}					
				}
			}

		}

	}

	@Override
	public List<?> getList()
	{
		// Sections are appended in a fixed order: loans, credit cards, debit cards, supplementary
		// cards, deposits. A missing or empty section gets no header. Each header is a MyProduct
		// built with true and a localized title from the app resources.
		if(listKrediti != null && listKrediti.size() > 0)
		{
			list.add(new MyProduct(true, MyApp.getInstance().getString(R.string.krediti)));
			list.addAll(listKrediti);
		}

		if(listKreditniKarticki != null && listKreditniKarticki.size() > 0)
		{
			list.add(new MyProduct(true, MyApp.getInstance().getString(R.string.kreditni_karticki)));
			list.addAll(listKreditniKarticki);
		}

		if(listDebitniKarticki != null && listDebitniKarticki.size() > 0)
		{
			list.add(new MyProduct(true, MyApp.getInstance().getString(R.string.debitni_karticki)));
			list.addAll(listDebitniKarticki);
		}

		if(listDopolnitelniKarticki != null && listDopolnitelniKarticki.size() > 0)
		{
			list.add(new MyProduct(true, MyApp.getInstance().getString(R.string.dopolnitelni_karticki)));
			list.addAll(listDopolnitelniKarticki);
		}

		if(listDepoziti != null && listDepoziti.size() > 0)
		{
			list.add(new MyProduct(true, MyApp.getInstance().getString(R.string.oroceni_depoziti)));
			list.addAll(listDepoziti);
		}

		// Items are appended to the list kept since startDocument, so a second call adds every
		// section again.
		return list;
	}
}
