/*
 * Runs the game's MIDlet: it builds the View canvas, manages its menu commands, plays background
 * music and keeps the Play command behind a one-time SMS payment. Payment state is only the record
 * store's record count: one record is written on first launch and a second after a payment text is
 * sent, and startApp reads that count to choose between Pay and Play. Picking a country sets the
 * server URL, makeHttpCon fetches and parses the reply into an SMS address and text, and
 * sendMessage sends it, records the payment and rebuilds the view.
 */
package hello;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class CrazyTaxiInSpace extends MIDlet implements CommandListener {

	
	/*
	 * Here we declare exit command to exit game
	 */
	private Command exitCommand;
	
	private Display  display;
	private View view;
	
	private Command plyCmd;
	private Command conCmd;
	private Command ngmCmd;
	private Command payCmd;
	private Command backCmd;
	
	/*
	 * These are the commands for the payment screeen
	 */
	private Command UnitedKingdom;
	private Command Australia;
	private Command Canada;
	private Command Ireland;
	
	
    	/**
    	 * Only the number of records matters; this one-byte value is just the payload of each
    	 * record written.
    	 */
    	private String recordValue = "c";
	private int id;
	private byte[] data;
	/**
	 * Set once the store holds two or more records or a payment text is sent; View reads it
	 * through getOpt to decide whether to offer Play on the title screen.
	 */
	private boolean opt = false;
	
	
	/*
	 * These classes are used for the sending of the message and communication with 
	 * the zaypay server
	 */
	private MessageConnection msgConn;
	private String destNumber;
	private String msgCode;
	private boolean permission;
	
	private String url1;
	private String url2;
	
	private HttpConnection httpConnection;
	private InputStream inputStream;
	private String page;
	
	private TextBox tb;
	private String price;
	private String prefix;
	
	
	
	private RecordStore recordStore;
	
	private Audio sound = new Audio();
	public CrazyTaxiInSpace()
	 {	
		 
		
		// Starts as an empty string because appending to a null String would put the text null in
		// front of the reply.
		page = new String();
		/*
		 * Set permission to true, sendMessage sets it to false if the
		 * message could not be sent
		 */
		permission = true;
		
		
		 
		/*
		 * open the record store 
		 */
		try {
			 // Opens the store, creating it if absent; if this fails, recordStore stays null, the
			 // later count checks throw and are swallowed, and neither Play nor Pay reaches the
			 // menu.
			 recordStore = RecordStore.openRecordStore("PP1004",true);
			
			 
			}
			catch(Exception e){}
		 
		/*
		 * this part of the code gets the recordValue string from above and converts it to a byte array
		 * data, it then adds a first record if the record store is still empty
		 */
		 data = recordValue.getBytes();
		 try {
			 // The first record is written only on a fresh store, so an unpaid install holds one
			 // record and a paid one holds two.
			 if (recordStore.getNumRecords() < 1) id = recordStore.addRecord(data, 0, data.length);
			 
		 } catch (Exception e) {}
			
				
			
		 
/*
* Creating the display
*/
 display = Display.getDisplay( this );
 
 
 /*
  * The following code creates a new command object with a specific
  * label, "exit" in this case. the label value is used to identify the command
  * to the user and is displayed by the UI, The third argument is the command type  
  * designating the general action, the 4 argument indicates order
 */
 	exitCommand = new Command("Exit", Command.EXIT, 0);
 	plyCmd = new Command("Play", Command.SCREEN, 0);
 	conCmd = new Command("Continue", Command.SCREEN, 0);
 	ngmCmd = new Command("New Game", Command.SCREEN, 0);
 	payCmd = new Command("Pay", Command.SCREEN, 0);
 	backCmd = new Command("Back", Command.SCREEN, 0);
 	UnitedKingdom = new Command("UnitedKingdom", Command.SCREEN, 0);
 	Australia = new Command("Australia", Command.SCREEN, 0);
 	Canada = new Command ("Canada", Command.SCREEN, 0);
 	Ireland = new Command("Ireland", Command.SCREEN, 0);
	 		
 
 }

	public void startApp()
	{
		// A View already exists when the MIDlet resumes from a pause, so only the music restarts
		// and the game state is kept.
		if (view != null) { sound.play(); return; }
		view = new View(this);
		/*
		 * setCommandListener is a function of displayable that allows you to  
		 * Set the command listener for this Displayable,   
		 */
		view.setCommandListener(this);
								
		try {
			
				// With 2 records only Play is added; with 1 only Pay; with 3 or more both appear,
				// since the second test checks for exactly 2.
				if (recordStore.getNumRecords() >= 2 ){ view.addCommand(plyCmd); opt = true;}
				if (recordStore.getNumRecords() != 2 )view.addCommand(payCmd);
				
				}
						catch (Exception e) {}
				
						view.addCommand(exitCommand);
			
				    
			  		display.setCurrent(view);
			  		
			  		
			  		sound.play();
			  		
				  		
	}
	public boolean getOpt(){
		if (opt)  return true;
				else return false;
	}
	/**
	 * These helpers swallow exceptions; View calls them from play, nextLevel and paint, and adding
	 * a command already present or removing an absent one leaves the menu as it was.
	 */
	public void removePlayCommand(){
		try {
			view.removeCommand(plyCmd);
		}
		catch (Exception e) {}
		}
		public void addPlayCommand(){
		try {
			view.addCommand(plyCmd);
		}
		catch (Exception e) {}
		}
	public void addContinueCommand(){
		try {
			view.addCommand(conCmd);
		}
		catch (Exception e) {}
		}
	
	public void removeNewGameCommand(){
		try {
			view.removeCommand(ngmCmd);
		}
		catch (Exception e) {}
		}
		public void addNewGameCommand(){
		try {
			view.addCommand(ngmCmd);
		}
		catch (Exception e) {}
		}
	public void removeContinueCommand(){
		try {
			view.removeCommand(conCmd);
		}
		catch (Exception e) {}
		}
		
	
	// methods to pause the app and destroy the app
public void pauseApp(){}
/**
 * After this, sound is null.
 */
public void destroyApp(boolean unconditional){
	view = null;
	display = null;
	sound.stop();
	sound = null;
}

/*
 * this method shows the payment and game information screen
 */
	 private void info() {
	     // Shown by the Pay command; its Back command returns to the canvas through commandAction.
	     Form infoForm = new Form("INFO");
	     
	     String note = "Hello from Starfield Studio this game will cost you \u00a31.50 for the UK, $2.50 in Canada, \u20AC2.50 " +
	     		"in Ireland and $4.0 for Australia plus the cost of sending a text at " +
	     		"standard rate and Going on the internet with your phone."+
	     		" You will only need to go through the payment system once and then it will not appear again."+
	    		 " To make the payment simply select the back button and then select menu and choose the country" +
	    		 " you are in (UK or AUS) and select yes to all promets asking permission to send txt message and network access." +
	    		 "This may take some time so please wait. The game will not activate " +
	    		 "if you do not accept the sending of the text message. Once the message is sent the play option will appear and you will recieve a txt message stating payment has" +
	    		 " been made. If you are under 18, you confirm that you have parental permission and consent to incur these charges., " +
	    		 "please also note that we are unable to offer refunds for this product."+
	    		 "Game Keys, use keys 2,4,6 and 8 to navigate and 5 to stop. Touch Screen support provided, touch to navigate making sure touch is in line with the ship either horizontally or vertically.";
	    infoForm.append(note);
	    display.setCurrent(infoForm);
	    infoForm.addCommand(backCmd);
	    infoForm.setCommandListener(this);
	 }
	 
	 
	 /*
	  * Make the internet connection and read the keyword, paycode and number
	  * for the payment message from the reply
	  */
	 public void makeHttpCon() throws Exception
	 {
	  
	  try
	  {        int noBytes = -1;
	    int noBytesRead = 0; 
	    
	    
	    // The reply is read in chunks of up to 200 bytes, each decoded with the default charset
	    // and appended to page until read returns -1 at end of stream.
	    byte[] header = new byte[200];  
	    
	    httpConnection = (HttpConnection)Connector.open(url1);
	    
	   
	    
	    
	    httpConnection.setRequestProperty("Accept",            "application/xml");
	    
	    inputStream = httpConnection.openInputStream();
	  
	    
	while( (noBytesRead = inputStream.read(header))!= noBytes){
		 page += new String(header, 0, noBytesRead);
	}
	    
	    
	  }  
	  finally
	  {
	   // Closing runs even when opening or reading throws; the exception still propagates, so the
	   // parsing below is skipped.
	   if(inputStream != null)
	   {
	    inputStream.close();
	   }
	   if(httpConnection != null)
	   {
	    httpConnection.close();
	   } 
	   
	  }
	  // Each value is the text between its tags, found by skipping the opening tag's length (9 for
	  // keyword and paycode, 8 for number): a reply starting <keyword>GO</keyword> gives indexes 0
	  // and 11 and substring(9, 11) = GO. A missing tag yields -1, substring throws, and the
	  // caller never reaches sendMessage.
	  int index = page.indexOf("<keyword>");
	  int index1 = page.indexOf("</keyword>");
	  prefix = page.substring(index+9, index1);
	  
	  
	  String  txt = "";
	  String phone = "";
	  
	  
	  index = page.indexOf("<paycode>");
	  index1 = page.indexOf("</paycode>");
	  txt = page.substring(index+9, index1);
	  // Keyword GO and paycode 123 give the body GO 123.
	  msgCode = prefix+" "+txt;
	  
	  index = page.indexOf("<number>");
	  index1 = page.indexOf("</number>");
	  phone = page.substring(index+8, index1);
	  destNumber = "sms://"+phone;
	    
	 }
	 
	 
	 /*
	  * The following method is used to show what value has come
	  * from the server
	  */
	 private void dumpUriToForm()
	 {
	  Form theForm = new Form("info");
	  
	  theForm.append(msgCode + " " + destNumber);
	
	  display.setCurrent(theForm);
	 }
	 
	 
	 /*
	  * The following function is used to send the payment text message
	  */
	 public void sendMessage()
	 {
	  try{
	   // Any failure here, including the user refusing the send prompt, sets permission false and
	   // no payment record is written.
	   msgConn = (MessageConnection)Connector.open(destNumber);
	   
	   TextMessage txtmessage = (TextMessage)msgConn.newMessage(MessageConnection.TEXT_MESSAGE);
	   
	   txtmessage.setPayloadText(msgCode);
	   
	   
	   msgConn.send(txtmessage);
	   
	   permission = true;
	   
	  }
	  catch(Exception e)
	  { 
		  permission = false;
	
		 
	  }
	  try{
	  if (permission)
	  { 
		  // This record brings the count to 2, which startApp treats as paid.
		  id = recordStore.addRecord(data, 0, data.length);
		  opt = true;
		  recordStore.closeRecordStore();
		  data = null;
		  recordValue = null;
		  
		  // Clearing view makes startApp build and show a fresh View; because the store is now
		  // closed, its record count check throws and is caught, so Play is added here and the
		  // loading image is turned off on the new view.
		  view = null;
		  startApp();
		  
		  view.removeCommand(UnitedKingdom);
		  view.removeCommand(Ireland);
		  view.removeCommand(Australia);
		  view.removeCommand(Canada);
		  
		  view.addCommand(plyCmd);
		 
		  view.setLoad(false);
	  }
	  }catch (Exception e) {}
	 }
	 
	 
	public void commandAction(Command command, Displayable displayable)
	{
		                 
		//exits game control                 
		        if (command.getLabel()=="Exit")
		                notifyDestroyed();
		 						
		//this begins the game
						
			if (command.getLabel()=="Play"){
		                view.play();
		                    }
			
			if (command.getLabel()=="Back")
            {
            	
                    display.setCurrent(view);
            }
			
			
		// Restarts play on the same View after a death, resetting score, life and speed.
		if (command.getLabel()=="Continue") view.nextLevel();	
		// Discards the finished View so startApp builds one with starting values, rebuilds the
		// menu from the record count and restarts the music.
		if (command.getLabel()=="New Game") { view = null; startApp();}
			    if (command.getLabel()=="Pay")
			    {
				  
				  // The info form becomes current while the four country commands replace Pay on
				  // the canvas, waiting for Back to return to it.
				  info();
				  
				  try {
					  view.removeCommand(payCmd);
					  
					  
					  view.addCommand(UnitedKingdom);
					  view.addCommand(Ireland);
					  view.addCommand(Australia);
					  view.addCommand(Canada);
					  
				  }catch (Exception e){}
						 
						               
			    }
			    // Each country branch removes all four country commands, sets that country's
			    // request URL, shows the loading image, then fetches the SMS details and sends the
			    // text; if the fetch throws, sendMessage is not called.
			    if (command.getLabel()=="UnitedKingdom")
			    {   
			       
			        view.removeCommand(UnitedKingdom);
					view.removeCommand(Ireland);
					view.removeCommand(Australia);
					view.removeCommand(Canada);
					
				  	url1 = "https://secure.zaypay.com//en-GB/pay/PRICE_SETTING_ID/payments/create?key=YOUR_API_KEY&payment_method_id=2";
				  	
				  	view.setLoad(true);
					try {
						
						makeHttpCon();
						sendMessage();
						
					}
					catch(Exception e) {}
			    }
			    
			    
			    if(command.getLabel()=="USA")
			    {
			    	
			    	view.removeCommand(UnitedKingdom);
			    	view.removeCommand(Ireland);
					view.removeCommand(Australia);
					view.removeCommand(Canada);
					
			    	url1 = "https://secure.zaypay.com//en-US/pay/PRICE_SETTING_ID/payments/create?key=YOUR_API_KEY&payment_method_id=2";
			    	
			    	view.setLoad(true);
			    	try {
						
						makeHttpCon();
						sendMessage();
					
					}
					catch(Exception e) {}
			    }
			    
			    
			    if(command.getLabel()=="Australia")
			    {
			    	
			    	view.removeCommand(UnitedKingdom);
			    	view.removeCommand(Ireland);
					view.removeCommand(Australia);
					view.removeCommand(Canada);
					
			    	
			    	url1 = "https://secure.zaypay.com//en-AU/pay/PRICE_SETTING_ID/payments/create?key=YOUR_API_KEY&payment_method_id=2";
			    	
			    	view.setLoad(true);
			    	try {
						
						makeHttpCon();
						sendMessage();
					
					}
					catch(Exception e) {}
			    }
			    
			    
			    if(command.getLabel()=="Ireland")
			    {
			    	
			    	view.removeCommand(UnitedKingdom);
			    	view.removeCommand(Ireland);
					view.removeCommand(Australia);
					view.removeCommand(Canada);
					
			    	url1 = "https://secure.zaypay.com//en-IE/pay/PRICE_SETTING_ID/payments/create?key=YOUR_API_KEY&payment_method_id=2";
			    	
			    	view.setLoad(true);
			    	try {
						
						makeHttpCon();
						sendMessage();
					
					}
					catch(Exception e) {}
			    }
			    
			    
			    if(command.getLabel()=="Canada")
			    {
			    	
			    	view.removeCommand(UnitedKingdom);
			    	view.removeCommand(Ireland);
					view.removeCommand(Australia);
					view.removeCommand(Canada);
					
			    	url1 = "https://secure.zaypay.com//en-CA/pay/PRICE_SETTING_ID/payments/create?key=YOUR_API_KEY&payment_method_id=2";
			    	
			    	view.setLoad(true);
			    	try {
						
						makeHttpCon();
						sendMessage();
					
					}
					catch(Exception e) {}
			    }
			    
			    
			    
			
	}
}
