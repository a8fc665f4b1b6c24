package hello;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

public class View extends Canvas implements Runnable {
	
	private int width;
	private int height; 
	private Random rand;
	private volatile boolean start;
	private Thread go;
	private Image screen;
	private Image tryAgain;
	private CrazyTaxiInSpace game;
	private volatile int level;
	private Image endScreen;
	private Image loading;
	
		private Image ship;
		private Image spaceRock;
		private Image shield;
		private boolean load;
		private int starRoll;
		private Random starRandom;
		
		private int speed;
		private int xMov;
		private int yMov;
		private boolean up;
		private boolean down;
		private boolean left;
		private boolean right;
		private int xObj;
		private int yObj;
		private boolean swA;
		private boolean swB;
		private int score;
		private int life;
		private int warp;
		private int shipSpeed;
		
	public View(CrazyTaxiInSpace midlet)
	{
		game = midlet;
		
		width = getWidth();
		height = getHeight();
		starRandom = new Random();
		
		xMov = width/2;
		yMov = height/2;
		xObj = 0;
		score = 0;
		life = 100;
		warp = 0;
		shipSpeed = 4; 
		try{ 
			loading = Image.createImage("/load.png");
	 screen = Image.createImage("/Screen0.png");
/*
 * Stretch the screen images to fit the phone's screen
 */
	 screen = rescaleImage(screen, width, height);
	 endScreen = Image.createImage("/endScreen.png");
	 endScreen = rescaleImage(endScreen, width, height-30);
	 
	 ship = Image.createImage("/Ship9.png");
	 
	 spaceRock = Image.createImage("/stone1.png");
	 tryAgain = Image.createImage("/tryAgain.png");
	 shield = Image.createImage("/Shield.png");
	}
	catch (Exception e) {}
	
	speed = 4;
	level = 1;
	
	go = new Thread(this);
	
	start = false;
	rand = new Random();
	 yObj = -100;
	 swA = true;
	 swB = false;
	}
	
		public void play()
		{
			
			start = true;
			game.removePlayCommand();
			
			go.start();
		}
		public void sound()
		{
			try{
				Manager.playTone(95, 500, 80);
			}catch (Exception e) {}
		}
		public void nextLevel(){
			
			warp = 0;
			shipSpeed = 4;
			speed = 4;
			start = true;
			score = 0;
			level = 1;
			life = 100;
			yObj = -100;
			
			go = new Thread(this);
			
			go.start();
			game.removeContinueCommand();
			
		}
	public void run()
	{
		/*
		 * This is the main game loop which allows the game to continue as long as the 
		 * start variable is true this is turned off when death occurs or the game is completed
		 */
	while (start )
		
	{	
		 repaint();
		 
		 if (checkEnd())
		 {
			 
			 start = false;
			
		 }
		 
		 if (isGameCompleated())
		 {
			 
		    start = false;
		 }
		 
		 
	
		 /*
		  * the following section of code changes the levels and the speed of the asteroids
		  */
		 if (score == 20)
		 {
			
			 speed = 8;
			 level = 2;
			 warp = 12;
			 shipSpeed = 8;
		
		 }
		 if (score == 25)
		 {
			 speed = 4;
			 level = 2;
			 warp = 0;
			 shipSpeed = 4;
			 
		 }
		 
		 if (score == 35)
		 {
			 
			 speed = 6;
			 level = 1;
			 warp = 0;
			 shipSpeed = 6;
			 
		 }
		 if (score == 50)
		 {
			 
			 speed = 8;
			 level = 1;
			 warp = 0;
			 shipSpeed = 8;
		        
		 }
		 if (score == 100)
		 {
			 
			 speed = 6;
			 level  =3;
			 warp = 0;
			 shipSpeed = 6;
		
		 }
		 if (score == 110)
		 {
			 
			 speed = 4;
			 level  =  3;
			 warp = 0;
			 shipSpeed = 4;
			  
		 }
		 if (score == 115)
		 {
			
			 speed = 4;
			 level = 1;
			 warp = 0;
			 shipSpeed = 4;
			
		 }
		 if (score == 200)
		 {
		    speed =8;
		    level = 1;
		    warp = 0;
		    shipSpeed = 8;
		 }
		 if (score == 300)
		 {
		   
		   speed = 9;
		   level = 1;
		   warp = 12;
		   shipSpeed = 9;
		 }
		 if (score == 305)
		 {
		    
		    speed  =4;
		    level  = 1;
		    warp = 0;
		    shipSpeed = 4;
		     life = 100;
		    
		 }
		 if (score == 355)
		 {
			 speed = 6;
			 level = 2;
			 warp = 0;
			 shipSpeed = 6;
		 }
		 if (score == 360)
		 {
			 speed =6;
			 level = 1;
			 warp = 0;
			 shipSpeed = 6;
		 }
		 if (score == 400)
		 {
			 speed = 8;
			 level = 1;
			 warp = 0;
			 shipSpeed = 6;
		 }
		 
		 if (score == 500)
		 {
			 speed = 6;
			 level = 1;
			 warp = 0;
			 shipSpeed = 8;
		 }
		 if (score == 800)
		 {
			 speed = 8;
			 level = 1;
			 warp = 15;
			 shipSpeed = 8;
		 }
		 
		 if (score == 900)
		 {
			 speed = 1;
			 level = 3;
			 warp = 0;
			 shipSpeed = 8;
			 life = 100;
		 }
		 if (score == 990)
		 {
			 speed = 9;
			 level = 3;
			 warp = 0;
			 shipSpeed = 9;
		 }
		 if (score == 995)
		 {
			 speed = 9;
			 level = 1;
			 warp = 0;
			 shipSpeed = 9;
		 }
		 try{
			  Thread.sleep(40);
		  }
		  catch(Exception ie){}
		 
		
		 
		}
	}

public synchronized void paint(Graphics g)
{	
	if (start)
	{
		
		 
		  
		  
		  if (level == 3)
		  {
			  try{
				  spaceRock = Image.createImage("/Ship3.png");
		  
			  }
			  catch(Exception e){}
		  }
		  if (level < 3){
			  
			  try{
				  spaceRock = Image.createImage("/stone1.png");
			  }
			  catch (Exception e) {}
		  }
		  
		  g.setColor(0,0,0); //black color
		  g.fillRect(0,0,width,height); //fill entire screen
		  g.setColor(255,255,255); //white color
		  
		  
		  /*
		   * The following code draws random stars, stretched into lines by the warp value
		   */
		
		  
		  for(int x = 0; x < width; x+= 20)
		  {  
		   for(int y = 0; y < height; y+= 20)
		   {
		      starRoll = (starRandom.nextInt(100) + 1);
		      if(starRoll > 95)
		     {  
		         g.setColor(255,255,0); 
		         g.drawLine(x,y,x,y + warp);
		     }
		   }
		  }
		  
		  
		
		
		if(up) {if(yMov >= 0)yMov-=shipSpeed; }
		
		
		if(down) {if(yMov + ship.getHeight() + 16 < height)yMov+=shipSpeed; }
		
		
		if(left) {if(xMov > 0 )xMov-=shipSpeed;}
		
		if (right){ if(xMov + ship.getWidth() < width) xMov+=shipSpeed;}
		
		g.drawImage(ship, xMov, yMov, 0);
		
		 /* This is the asteroid code. The asteroid and the ship are treated as rectangles
		 for the collisions.
		 In order to make the asteroid random we have to first get the random number and then use that number 
		 in a variable that will             
		 give me an x coordinate so the asteroid starts randomly
		 */
		
		if(swA)
		{ 
			xObj = rand.nextInt(width - spaceRock.getWidth());
			swA = false;
			swB = true;
		}
		if(swB)
		{
			/*
			 * The following code figures out if a point of an asteroid or the spaceship 
			 * is within the area of the the spaceship or asteroid 
			 */
			int pointAX = xMov;
			int pointAY = yMov;
			
			int pointBX = xMov + ship.getWidth();
			int pointBY = yMov;
			
			int pointCX = xMov;
			int pointCY = yMov + ship.getHeight();
			
			int pointDX = xMov + ship.getWidth();
			int pointDY = yMov + ship.getHeight();
			
			int pAX = xObj;
			int pAY = yObj;
			
			int pBX = xObj + spaceRock.getWidth();
			int pBY = yObj;
			
			int pCX = xObj;
			int pCY = yObj + spaceRock.getHeight();
			
			int pDX = xObj + spaceRock.getWidth();
			int pDY = yObj + spaceRock.getWidth();
			
			
			/*
			 * Here we calculate the middle of the asteroid as this will be a strong indicator of collisions
			 */
			
			int pMidX = xObj + spaceRock.getWidth()/2;
			int pMidY = yObj + spaceRock.getWidth()/2;
			
			
			if(pointAX >= pAX && pointAX <= pBX && pointAY >= pAY && pointAY <= pCY || 
			pointBX >= pAX && pointBX <= pBX && pointBY >= pAY && pointBY <= pCY ||
			pointCX >= pAX && pointCX <= pBX && pointCY >= pAY && pointCY <= pCY ||    
			pointDX >= pAX && pointDX <= pBX && pointDY >= pAY && pointDY <= pCY
			||
			pMidX >= pointAX && pMidX <= pointBX && pMidY >= pointAY && pMidY <= pointCY
			)
			
			
			{
				/*
				 * When a collision occurs we use the following code to alert the user to 
				 * the collision with the use of the shield around the ship
				 */
				life--;
				
				g.drawImage(shield, xMov-19, yMov-15, 0);
				
			}
			
			if(yObj <= height)
			{
				yObj+= speed; 
				if (level == 2 || level == 3)
				{
					if ( xMov > xObj ) xObj++;
					if ( xMov < xObj ) xObj--;
				}
			}
		
			else{
				swA = true;
				swB = false;
				yObj = -100;
				score++;
			}
		
		}
		
		g.drawImage(spaceRock,xObj,yObj,0);
		g.setColor(255,0,0);
		g.drawString("Score: " + score + "  Life: " + life, 0, 0 , 0 );
	}
	else 
		{

			g.setColor(0,0,0);
			g.fillRect(0, 0, width, height);
		   
			
			/*
			 * The following if statement checks to see if the game is completed or if the user has died
			 */
			if(isGameCompleated())
			{
				game.removeContinueCommand();
				game.removePlayCommand();
				g.drawImage(endScreen, 0, 0, 0);
				game.addNewGameCommand();	
				
				/*
				 * The following statement checks is the user has died or if we have to start the game
				 */
			}else if (checkEnd() && !isGameCompleated() ){
				g.drawImage(tryAgain, width/2 - tryAgain.getWidth()/2 , height/2 - tryAgain.getHeight()/2 , 0);
				game.addContinueCommand();
				
			}else{
				game.removeNewGameCommand();
				
				 /*
				  * The game wil draw the main screen, the play command is only shown once
				  * the payment process has been completed
				  */
				g.drawImage(screen, width/2 - screen.getWidth()/2, height/2 - screen.getHeight()/2, 0);
			       //opt is flagged as true when the RMS holds two or more records, which
				   // allows the menu play option to show
				   if (game.getOpt()){
					   game.addPlayCommand();
					   }
				  /*
				   * If the load variable in the view class is true then load the image to the screen and this allows the user to know that the message and internet connection is currently being set up
				   */
				   if (load)
				   {
					   g.drawImage(loading, width/2 - loading.getWidth()/2, height/2 - loading.getHeight()/2, 0);
				   }
			}
			
			
			 
		}
	
	}
	/*
	 * The following code is for checking the score and if the score is greater than or equal to a 1000, the game has been compleated and the 
	 * method returns true 
	 */
	public boolean isGameCompleated()
	{
		if(score >= 1000)
	    {
			return true;
	    }
		return false;
	}
	/*
	 *  The following method is for setting the load handler to false or true, this decides if the loading image is shown
	 */
	public void setLoad(boolean value)
	{
		load = value;
	}
	
	/*
	 * The following method is to check the state of the game and to determine if the user is dead
	 */
	public boolean checkEnd(){
	
		if(life <= 0)
		{
           return true;
        }
		return false;
   }
	
	public synchronized void keyRepeated(int keyCode)
    {
     
    }
	
	 public synchronized void pointerPressed(int pointerX,int pointerY)
     {

      if(pointerY <= yMov && pointerX >= xMov && pointerX < xMov + ship.getWidth())
      {
        down = false;
        
        left = false;
        right= false;
         
        up = true;
       
      }else if(pointerY >= yMov + ship.getHeight() && pointerX >= xMov && pointerX < xMov + ship.getWidth())
      {
        down = true;
        left = false;
        right = false;
        
        
        up = false;

      }else if(pointerX <= xMov && pointerY >= yMov && pointerY < yMov + ship.getHeight())
      { 
        down = false;
        
        
        left = true;
        right = false;
        
        
       
        up = false;

      }else if(pointerX >= xMov + ship.getWidth() && pointerY >= yMov && pointerY < yMov + ship.getHeight())
      {
        down = false;
        
        left = false;
        right = true;
        
        
        up = false;
      }
      
     }
	
	
		public synchronized void keyPressed(int keyCode)
		{
			if (keyCode == KEY_NUM2)
			{
			 
				down = false;
				left = false;
				right = false;
				
				up = true;
			 repaint(); 
			} 

			if (keyCode == KEY_NUM8)
			{
				up = false;
				left = false;
				right = false;
				
				down = true;
				repaint();
			}
			if (keyCode == KEY_NUM4)
			{
				 
				down = false;
				up = false;
				right = false;
				
				left = true;
				repaint();
			}
			if (keyCode == KEY_NUM6)
			{
				 
				down = false;
				left = false;
				up = false;
				
				right = true;
				repaint();
			}
			if (keyCode == KEY_NUM5)
			{
				 
				down = false;
				left = false;
				up = false;
				right = false;
				repaint();
			}
			
		}
	
		/*
		 * This code shown below is used to fit any image size when the phones screen is changed from the original size
		 */
		private Image rescaleImage( Image image, int width, int height  )  
		{
		  int sourceWidth  = image.getWidth();
		  int sourceHeight = image.getHeight();
		  
		  int divisor      = 5;                        // always >0
		  Image newImage   = Image.createImage( width, height);
		  Graphics g       = newImage.getGraphics();

		  for( int y = 0; y < height; y ++ )
		{ 
		  for( int x = 0; x < width; x ++ )
		{ 
		  g.setClip(x,y,divisor,divisor);
		  int dx = x * sourceWidth / width;
		  int dy = y * sourceHeight / height;
		  
		  g.drawImage(image, x-dx, y-dy, Graphics.TOP|Graphics.LEFT);
		}
		}                                     
		
		  return Image.createImage(newImage);                 
		}
	
	}
