/*
 * Connects to a paired treadmill over Bluetooth, trades short framed commands with it, shows its
 * live readings on a dashboard of draggable panels, and hands the finished workout to a companion
 * app when one is installed. onStart leads through BTstart and findBT to the ToRunL thread, which
 * opens the socket and starts WriteThread. WriteThread reads each frame into buffer, dispatches on
 * its command byte and answers through SendData. ReadBitmap then posts to Readhandler, whose init
 * builds the panels on the UI thread and starts the ThreadTimer and Thread_Anim loops that drive
 * redraws through Handlers. Readings, modes and panel layout live in static fields shared by the
 * reader thread and the UI thread.
 */
package com.dralavan.livelightrun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Frames written by SendData and Step7 share one layout: 0xff, a length byte, the payload, a
 * checksum byte holding the low eight bits of the payload sum, and 0xfd. Worker threads ask for
 * view changes by posting Messages to the Handler fields, which are created with the activity on
 * the main thread.
 */
public class MainActivity extends Activity implements View.OnClickListener{
	
//---------------MODE------------

	public static final int CONST_MEN = 0;
	/**
	 * GENDER holds one of these and goes out as byte data[3] of the 0xe9 reply.
	 */
	public static final int CONST_WOMEN = 1;
	
	/**
	 * UNIT starts at CONST_METRIC (1); a 0xc0 frame whose buffer[4] is anything else converts
	 * height and weights and replaces UNIT, which is then sent as data[2] of the weight and height
	 * replies.
	 */
	public static final int CONST_ENGLISH = 0;
	public static final int CONST_METRIC = 1;
	//MODE
		
	private static final int CONST_MIN_SPEED = 1;   //	設定速度上下限範圍
	private static final int CONST_MAX_SPEED = 18;
//---------------Variable ------------
	public static int Cals = 0;     	//顯示用
	public static int Pulse = 0;        //顯示用
	public static int Distance = 0;		//顯示用
	
	public static int TimeSec = 0;     //顯示用單位秒
	public static int Speed = 0;		//顯示用
	/**
	 * Set once the 0xf0 reply names model T11354; DISPLAY then derives Incline from Speed instead
	 * of reading buffer[12].
	 */
	public static boolean haoto = false;
	
	/**
	 * LAN_CN or LAN_OTHER, chosen in onCreate from the default locale; it picks the Chinese or
	 * other bitmaps and the no-link text.
	 */
	public static int LAN = 0x10;
	public static int UNIT = CONST_METRIC;
	public static int GENDER = CONST_MEN;
	public static int YEAR = 30;
	
	/**
	 * Weights are kept in tenths: getData multiplies the bundle value by 10, so 60.0 becomes 600,
	 * and SEND_TARGET_WEIGHT divides WEIGHT_GOAL by 10 again before sending.
	 */
	public static int WEIGHT_CURRENT = 600;
	public static int WEIGHT_GOAL = 589;
	public static int HEIGHT = 160;
	public static double VO2 = 10;
	
	/**
	 * Current mode code: CONST_PRA, CONST_IWM or CONST_IWMAPP from the buttons and 0xef, or the
	 * low nibble of buffer[14] from each 0xc1 frame, where 1 to 8 select one of the CONST_P
	 * layouts. The touch listeners allow dragging only in the first three.
	 */
	public static int MODE = 0x0a;
	/**
	 * Mode picked with the two buttons; ModeChage reads it to choose the last byte of the 0x88
	 * reply.
	 */
	public static int btnMode = 0x0a;          //目前的模式
	
	/**
	 * Animation step count that handle_timer moves by one per tick toward a target derived from
	 * Speed, and that Thread_Anim turns into its frame delay; 0 parks Thread_Anim in 100 ms
	 * sleeps.
	 */
	public static int SPEED_COUNT = 0;
	
	/**
	 * Content types a panel slot can show. The five *_type fields each hold one; a drop on the top
	 * panel swaps a slot's type with top_type, and 0xc1 frames set whole layouts.
	 */
	public static final int CONST_WORKOUT = 0;
	public static final int CONST_SPEED = 1;
	public static final int CONST_DISTANCE = 2;
	public static final int CONST_INCLINE = 4;
	public static final int CONST_PULSE = 3;
	
	/**
	 * Mode codes compared with MODE and btnMode and set by onClick.
	 */
	public static final int CONST_PRA = 0x00;
	public static final int CONST_IWM = 0x09;
	public static final int CONST_IWMAPP = 0x0a;
	
	/**
	 * Program numbers matched against the low nibble of buffer[14] in the 0xc1 branch, each
	 * choosing a panel layout.
	 */
	public static final int CONST_P1 = 1;
	public static final int CONST_P2 = 2;
	public static final int CONST_P3 = 3;	
	public static final int CONST_P4 = 4;
	public static final int CONST_P5 = 5;
	public static final int CONST_P6 = 6;
	public static final int CONST_P7 = 7;
	public static final int CONST_P8 = 8;	
	
	public static final int WM_SPEED = 1;
	public static final int WM_INCLINE = 2;
	
	public static final int LAN_CN = 0x01;
	public static final int LAN_OTHER = 0x10;
	
	/**
	 * RUN_STATUS values; 0 means neither, the state after a stop status or a lost link.
	 */
	public static final int CONST_RUN = 0x20;
	public static final int CONST_PAUSE = 0x30;	
	
	/**
	 * Default layout, also restored by ModeChage when the IWM app mode is chosen.
	 */
	public static int top_type = CONST_WORKOUT;
	public static int topleft_type = CONST_SPEED;
	public static int topright_type = CONST_DISTANCE;
	public static int bottomleft_type = CONST_PULSE;
	public static int bottomright_type = CONST_INCLINE;
	//type
	
	public static Boolean excute = false;
	/**
	 * Whole speed step for the speed circle: handle_timer sets it to Speed / 10 rounded up, and
	 * DISPLAY sets it to 1 while RUN_STATUS is CONST_RUN until the next timer tick recomputes it.
	 */
	public static int iSpeed = 0;
	public static int iSpeedIndex = 0;
	public static int iIncIdx = 0;
	private static final int INCLINE_MIN = 0;   //	設定 坡度 上下限範圍
	private static final int INCLINE_MAX = 15;
	
	private static final int REQUEST_ENABLE_BT = 2;
	
	/**
	 * Set by the 0xef command; afterwards a stop status ends the workout instead of restoring the
	 * link animation, and 0xc1 frames no longer drive the running belt.
	 */
	public static boolean isrunstep7 = false;//是否有按下run開始跑步

	/**
	 * hflash takes buffer[15] with its sign, while lflash is masked to 0..255.
	 */
	public static int hflash;//儲存硬體資料移除bit運算
	public static int lflash;//儲存硬體資料移除bit運算
	public static long minius;   //儲存硬體傳出來的分鐘數
	public static long seconds;	 //儲存硬體傳出來的秒數
	
	MODE MODE_view;//Drawline
	/**
	 * Written by the reader thread: the 0xc1 handling moves it from CONST_PAUSE to CONST_RUN,
	 * DEVICE_STATUS sets pause or 0, and a read failure sets 0.
	 */
	public static int RUN_STATUS = 0x00;
	LinearLayout Runman_layout;
	
	MODE_INFORMATION MODEIF_view;//Drawline
	LinearLayout ModeIf_layout;
	
	SpeedCircle speedcircle_view;//Drawline
	LinearLayout Circle;
	
	CALIF Cal_view;//Drawline
	LinearLayout CAL;
	
	Runman runman_view;//Drawline
	private ImageView run;
	private AnimationDrawable Am;
	
	private ImageView link;
	Bitmap link_B;
	private ImageView linkbk;
	Bitmap linkbk_B;
	private ImageView runbelt;
	Bitmap runbelt_B;
	private ImageView runbeltbk;
	Bitmap runbeltbk_B;
	private ImageView runbeltpoint;
	private ImageView runbeltpoint2;
	Bitmap runbeltpoint_B;
	private ImageView runbeltshow;
	Bitmap runbeltshow_B;
	private TextView Nolink;
	private int SIZE;
	/**
	 * Scratch value for swapping a corner slot's type with top_type on a drop.
	 */
	private int swap_tem;
	/**
	 * Offset of the finger inside the touched panel, set on ACTION_DOWN and shared by all four
	 * listeners; each new ACTION_DOWN on any panel replaces it.
	 */
	private float touchX;
	private float touchY;
	
	Incline incline_view;
	public static int Incline = 0;
	LinearLayout Incline_layout;
	
	LinearLayout Center;
	Center center_view;
	Bitmap bitmap,PMODE_BTN,IWM_BTN;		
	LinearLayout Mode_layout;//Drawline

	
			
	Topleft topleft_view;
	LinearLayout Topleft;
	
	TopRight topright_view;
	LinearLayout TopRight;
	
	BottomLeft bottomleft_view;
	LinearLayout BottomLeft;
	
	BottomRight bottomright_view; 
	LinearLayout BottomRight;	
	
	private ImageButton IWM_BUTTON,PMODE_BUTTON;
	
	
	/**
	 * TargetCals comes from getData and is replaced by 203 when still 0; SaveTime in seconds and
	 * SaveCal come from buffer[17..20] of each 0xc1 frame and are what sendcalEN and sendcalCN
	 * pass on.
	 */
	public int TargetCals = 0;
	public int SaveCal = 0;
	public int SaveTime = 0;
	public boolean intent = false;
	/**
	 * Taps on the run animation; the eighth hides the link screen and calls init if it has not
	 * run.
	 */
	private int clikrun = 0;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Which of the two belt point images message 38 shows next.
	 */
	private boolean changepoint = true;
	/**
	 * True once the running belt has been shown, so later 0xc1 frames toggle the point instead.
	 */
	private boolean run_belt = false;
	/**
	 * Reused buffer for getLocationOnScreen in the ACTION_UP handlers.
	 */
	private int [] location = new int[2];
//-----------------Blue Tooth
	
	private BluetoothDevice ActiveDevice = null;
	/**
	 * Null means no link: ToRunL and Thread_Reconnect loop while it is null, and the read-error
	 * path nulls it again.
	 */
	private BluetoothSocket ActiveSocket = null;
	private BluetoothAdapter BT = null;
	/**
	 * True once the 0xf1 version string is not sixteen A characters; Step7 sends a stored program
	 * only when it is set.
	 */
	private boolean version = false;
	
	// large enough for the 180 program bytes that follow the 4 header bytes
	private byte[] buffer = new byte[184];
	private int [] sport= new int[6];
	/**
	 * Program frame built by Step7 from stored values; dataint holds the unsigned bytes copied out
	 * of a received program frame.
	 */
	private byte [] databuffer = null;
	private int [] dataint = null;
//---------------BT Connect CHECK-----------
	private int pairedtime = 0;
	
//--------------Thread-----------------------	
	private Thread_Anim myThread = null;
	private WriteThread writethread = null;
	private Thread_Reconnect reconnect = null;
	/**
	 * A Thread can be started only once, so BTstart and onActivityResult start it only while its
	 * state is NEW.
	 */
	private ToRunL torun = new ToRunL();//torun connect thread
	/**
	 * Posts to Readhandler so that init runs on the UI thread after the link is up.
	 */
	private ReadBitmap readb = new ReadBitmap();//readbitmap
//--------------Equence----------------------
	private Boolean runover = false;
	/**
	 * Bytes 1 and 2 of the next 0x80 handshake reply; startBTS sends the current pair before
	 * choosing the next one, so the first reply carries 0 and 0.
	 */
	private int ACK = 0;
	private int PRAM = 0;
	/**
	 * buffer[2] widened with sign extension, so each comparison casts its constant to byte too:
	 * 0xc1 is -63 on both sides.
	 */
	private int CMD;
	private boolean PAIRED = false;
	/**
	 * Set by either button; makes the next startBTS choose PRAM 0x08, and ModeChage clears it.
	 */
	private boolean isChangeMode= false;
	private int THISYEAR = 0;
//--------------IO Stream---------------------
	private OutputStream send;//to treadmill
	/**
	 * Assigned in openBT only after the socket reports connected.
	 */
	private InputStream read;//from treadmill
//--------------Handler----------------------
	
	private ThreadTimer timer = null;
	
/**controler*/   
	private Handler MO_CH = new Handler(){
		@Override
		public void handleMessage(Message msg){
			
			// Runs on the UI thread and turns codes posted by worker threads into view changes: 0
			// runs init, 51 and 52 disable and enable the mode buttons, 53 presses the IWM button,
			// 34 to 38 switch between link animation, run image and running belt, 18 and 0x11
			// redraw the mode views, 68 shows the pairing dialog. Other codes only reach super.
			switch(msg.what) {				
				// Code 0 comes from ToRunL after its second failed attempt; init then shows the
				// no-link text because pairedtime is at least 2.
				case 0:					
					init();					
					break;
					
				case 52:
					PMODE_BUTTON.setEnabled(true);
		        	IWM_BUTTON.setEnabled(true);					
					break;
					
				case 51:
					PMODE_BUTTON.setEnabled(false);
		        	IWM_BUTTON.setEnabled(false);
					break;
					
				// Goes through onClick, so the mode switch sets btnMode, MODE and isChangeMode
				// exactly as a user tap would.
				case 53:
					onClick(IWM_BUTTON);
					break;
					
				case 34://hide run
					run.setVisibility(View.GONE);
					linkbk.setVisibility(View.GONE);
					link.setVisibility(View.GONE);					
					break;
					
				case 35://show run 
					run.setVisibility(View.VISIBLE);
		    		linkbk.setVisibility(View.VISIBLE);
		    		link.setVisibility(View.VISIBLE);
					break;
					
				case 36://show runbelt
					runbeltbk.setVisibility(View.VISIBLE);
					runbelt.setVisibility(View.VISIBLE);
					runbeltshow.setVisibility(View.VISIBLE);
					runbeltpoint.setVisibility(View.VISIBLE);
					break;	
					
				case 37://hide runbelt, show run
					run.setVisibility(View.VISIBLE);
		    		linkbk.setVisibility(View.VISIBLE);
		    		link.setVisibility(View.VISIBLE);
					runbeltbk.setVisibility(View.GONE);
					runbelt.setVisibility(View.GONE);
					runbeltshow.setVisibility(View.GONE);
					runbeltpoint.setVisibility(View.GONE);
					runbeltpoint2.setVisibility(View.GONE);
					break;	
					
				// Alternates the two belt point images on each 0xc1 frame with program 3 once the
				// belt is shown.
				case 38://toggle runbelt point
					if(changepoint){
						runbeltpoint.setVisibility(View.VISIBLE);
						runbeltpoint2.setVisibility(View.GONE);
						changepoint = false;
					}	
					else{
						runbeltpoint2.setVisibility(View.VISIBLE);
						runbeltpoint.setVisibility(View.GONE);
						changepoint = true;
					}						
					break;
					
				case 18://MODE INFORMATION 
					MODEIF_view.invalidate();					
					break;
					
				case 0x11://MODE DRAW LINE 
					MODE_view.invalidate();
					Log.v("ABC", "0x11");
					break;		
					
				case 68:	
					shownopaired();					
					break;		
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //hide title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//full screen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//keep screen on
		setContentView(R.layout.activity_main);
		
		// Current year, used by getData to turn the birthday into an age.
		Calendar calen = Calendar.getInstance();
		THISYEAR = calen.get(Calendar.YEAR);
		
		bitmap = null;
		
		// getLocaleLanguage gives language and country, so only a zh locale with country CN
		// selects LAN_CN.
		if(getLocaleLanguage().equalsIgnoreCase("zh-CN")){
			MainActivity.LAN = LAN_CN;
			Log.v("ABC", "CN");
		}
			
		else{
			MainActivity.LAN = LAN_OTHER;
			Log.v("ABC", "OTHER");
		}
		
		if(LAN == LAN_CN)
			link_B = decodeFile(R.drawable.linking_chinese);
		else
			link_B = decodeFile(R.drawable.linking);
		
		runbeltbk_B = decodeFile(R.drawable.bg);
		runbeltbk = super.findViewById(R.id.beltbk);
		runbeltbk.setImageBitmap(runbeltbk_B);		
		
		runbelt_B = decodeFile(R.drawable.running_belt);
		runbelt = super.findViewById(R.id.runbelt);
		runbelt.setImageBitmap(runbelt_B);				
		
		runbeltshow_B = decodeFile(R.drawable.show);
		runbeltshow = super.findViewById(R.id.runbeltshow);
		runbeltshow.setImageBitmap(runbeltshow_B);				

		runbeltpoint_B = decodeFile(R.drawable.point);
		runbeltpoint = super.findViewById(R.id.runbeltpoint);
		runbeltpoint.setImageBitmap(runbeltpoint_B);			
		
		runbeltpoint2 = super.findViewById(R.id.runbeltpointother);
		runbeltpoint2.setImageBitmap(runbeltpoint_B);		
		
		// The running-belt images stay hidden until message 36.
		runbeltbk.setVisibility(View.GONE);
		runbelt.setVisibility(View.GONE);
		runbeltshow.setVisibility(View.GONE);
		runbeltpoint.setVisibility(View.GONE);
		runbeltpoint2.setVisibility(View.GONE);
		
		link = super.findViewById(R.id.link);
		link.setImageBitmap(link_B);
	
		linkbk = super.findViewById(R.id.linkbackground);
		
		run = super.findViewById(R.id.ImgRun);
		// The frames come from the run animation resource set as the background, and Am controls
		// that drawable; BTstart and onActivityResult start it while connecting.
		run.setBackgroundResource(R.anim.run);
		Am = (AnimationDrawable)run.getBackground();
			
		
		BT = BluetoothAdapter.getDefaultAdapter();
		
		// Without an adapter the activity finishes; otherwise the run image gets the tap handler
		// below.
		if(BT == null){
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			finish();
		}
		else {			
			
			run.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
				
					clikrun ++;
					// Eight taps act as a manual way into the dashboard: animation and link screen
					// go away, the counter restarts, and init runs unless it already did.
					if(clikrun >= 8){
						Am.stop();						
						run.setVisibility(View.GONE);
			    		linkbk.setVisibility(View.GONE);
			    		link.setVisibility(View.GONE);
			    		clikrun = 0;	
						if(!excute)		
							init();						
					}				
				}
			});			
		}
	}
	
	/**
	 * For example language zh and country CN give "zh-CN".
	 */
	public String getLocaleLanguage() {
	    Locale l = Locale.getDefault();
	    return String.format("%s-%s", l.getLanguage(), l.getCountry());
	}

	@Override
	public void onStart(){
		super.onStart();
		Log.v("ABC", "onStart");				
		// Runs only while init has not run. With a companion app installed and extras on the
		// launching intent, getData reads the profile from them before connecting; without extras
		// the companion app is launched with the current SaveTime and SaveCal and no connection is
		// made. With neither app installed it connects at once.
		if(!excute){			
			if(isAppInstalled(this,"com.mylivelight.www.app")) {
				
				if(getIntent().getExtras() != null){					
					getData();
					BTstart();
				}
				else{				
					sendcalEN();
				}
			}
			else if(isAppInstalled(this,"cn.com.mylivelight.www.app")) {
				if(getIntent().getExtras() != null){					
					getData();
					BTstart();
				}
				else{				
					sendcalCN();
				}
				
			}
			else{
				BTstart();
			}		
						
		}		
	
	}
	
	/**
	 * Either asks the user to turn Bluetooth on, in which case onActivityResult continues, or
	 * looks for the treadmill among bonded devices and starts ToRunL when one is found.
	 */
	public void BTstart(){
		
			if (!BT.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				Log.d("ABC","Intent");
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
				Log.d("ABC","request");
			}
			else {
				Am.start();
					findBT();
					Log.v("ABC", "FINEBT"); 
				if(!PAIRED){//when no paired
					shownopaired();
					Log.v("ABC", "PAIRED");
				}
				
				else{
					Log.v("ABC", "before torun.start");
					// torun is a single Thread object, so it is started only when still NEW and
					// init has not run.
					if(!excute && torun.getState() == Thread.State.NEW){					
						Log.v("ABC", "torun.is not Alive");
						torun.start();
						Log.v("ABC", "torun.start");
					}					
				}
								
			}
			
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		Log.v("ABC", "onResume");
	}
	
	 /**
	  * Continues BTstart after the enable prompt: on RESULT_OK it repeats the device search and
	  * the start of ToRunL; on any other result the activity finishes.
	  */
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        Log.d("ABC", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

	        switch (requestCode) {
	            case REQUEST_ENABLE_BT:
	                // When the request to enable Bluetooth returns
	                if (resultCode == Activity.RESULT_OK) {
	                	Am.start();		                
		                findBT();	                		                		                
		                // The dialog does not block, so the second findBT runs right away, before
		                // the user can pair anything.
		                if(!PAIRED){//when no paired		                	
		                	shownopaired();
		                	findBT();	                	
		                }
		                else if(torun.getState() == Thread.State.NEW)
		                	torun.start();
	                } else {
	                    // User did not enable Bluetooth or an error occurred
	                    Log.v("ABC","BT not enabled");
	                    finish();
	                }
	            break;
	          
	            default:
	                ;
	        }
	    }
	
	/**
	 * Expects extras height, weight, goalweight, birthday as yyyy/MM/dd, targetcal and gender.
	 * Numeric values may arrive as Double or Integer, so each is checked with instanceof before
	 * reading; height is truncated to int and weights are stored in tenths.
	 */
	private void getData(){

			Bundle b = getIntent().getExtras();
			String unit = b.getString("unit_system");
			Log.v("ABC", "unit " + unit);
			
			if(b.get("height") instanceof Double)
				HEIGHT = (int) b.getDouble("height");
			else 
				HEIGHT = b.getInt("height");
			
			// Example: a Double 72.35 becomes (int) 723.5 = 723, and an Integer 72 becomes 720.
			if(b.get("weight") instanceof Double)
				WEIGHT_CURRENT =(int) (b.getDouble("weight")*10);
			else				
				WEIGHT_CURRENT = b.getInt("weight")*10;
			
			if(b.get("goalweight") instanceof Double)
				WEIGHT_GOAL =(int) (b.getDouble("goalweight")*10);
			else				
				WEIGHT_GOAL = b.getInt("goalweight")*10;
						
			// If the birthday fails to parse, c keeps the current time, so y equals THISYEAR and
			// YEAR becomes 0.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");			
			try {
				c.setTime(sdf.parse(b.getString("birthday")));//just get year
			} catch (ParseException e) {
				e.printStackTrace();
			}			
			
			// Age is the difference of years only, so the month and day of the birthday do not
			// change it.
			int y = c.get(Calendar.YEAR);
			YEAR = THISYEAR - y;
			
			Log.v("ABC", "A4" );	
			
			TargetCals = b.getInt("targetcal");
			
			Log.v("ABC", "TargetCals" + TargetCals );	
			// "m" in any case selects CONST_MEN; every other value selects CONST_WOMEN.
			if(b.getString("gender").equalsIgnoreCase("m"))
				GENDER = CONST_MEN;
			else
				GENDER = CONST_WOMEN;	
		
	}
	//find the paired treadmill
	 private void findBT() {		
		 
	    // Sets PAIRED and ActiveDevice on a name match; with no match PAIRED keeps its previous
	    // value. A device whose getName is null fails both tests, since equalsIgnoreCase returns
	    // false for null.
	    Set<BluetoothDevice> pairedDevices = BT.getBondedDevices();	  	   
	   
	    if (pairedDevices.size() > 0) {	    	
	        for (BluetoothDevice device : pairedDevices) {
	        			
	        	// Only bonded devices with one of these two names are used, and the first match
	        	// wins.
	        	if("FITCREW R".equalsIgnoreCase(device.getName()) ||
	        			"LIVELIGHT RUN".equalsIgnoreCase(device.getName())){
	                  PAIRED = true;
	                  ActiveDevice = device;
	                  Log.v("ABC", ActiveDevice.getName());
	                  break;
	            }
	        }                
	    }
	} 
	
	 /**
	  * Tells the user to pair the treadmill; OK opens the system Bluetooth settings. The dialog
	  * does not wait, so callers continue right after show.
	  */
	 private void shownopaired(){
		 // Creating dialog box
		 
		 AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("NOTICE");
			dialog.setMessage("ANDROID can not find iLiveLightTreadMill, Please paired the \"Fitcrew R\" or \"livelight Run\"");				
	 		
			/*Click Action*/
			DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {		
				public void onClick(DialogInterface dialog, int which) {
	        		 Intent settintIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
	        		 startActivity(settintIntent);	
				}
			};			
			
			dialog.setNeutralButton("OK", OkClick);
			dialog.show();
		 
	 }
	 
	/**
	 * Creates an RFCOMM socket to ActiveDevice for the standard Serial Port Profile UUID and
	 * connects, blocking until the connect succeeds or throws IOException. The streams are taken
	 * only when the socket reports connected, so callers check isConnected before relying on them.
	 */
	private void openBT() throws IOException {
		UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");		      
		ActiveSocket = ActiveDevice.createInsecureRfcommSocketToServiceRecord(uuid);
		Log.v("ABC", ActiveSocket.toString());
		ActiveSocket.connect();
		if(ActiveSocket.isConnected()){
        	Log.v("ABC", "BT CONNECT SCUESS");
        	send = ActiveSocket.getOutputStream();
        	read =  ActiveSocket.getInputStream();        	
		}	
	}
	
	/**
	 * Starts a fresh WriteThread on each call; it takes over reading and answering frames on the
	 * open socket.
	 */
	public void BluetoothCommad(){	
		
			Log.v("ABC", "before writethread.start");
			writethread = new WriteThread();
			writethread.start();
			Log.v("ABC", "writethread.start");				
	}
	
	// CRC情况
	private int Crc(int count,byte[] data){
		// Adds data[2] up to data[count+1], the payload between the length byte and the checksum
		// slot. Summing signed bytes gives the same low eight bits as summing them unsigned, which
		// is all the caller keeps after its byte cast.
		int crc = 0;
		for(int i = 2; i < (count+2) ; i++){
			crc += data[i];
		}
		return crc;
	}
	
/**write1*/
	private void DISPLAY(byte [] buffer) throws IOException{	
		
		// While running, the mode buttons are disabled through message 51.
		if(RUN_STATUS == CONST_RUN){
			iSpeed = 1;
			Message adk = new Message();
			adk.what = 51;
			MO_CH.sendMessage(adk);
		}	
		
		// Fields are big-endian pairs after the command byte: for example buffer[5] = 0x01 and
		// buffer[6] = 0x2C give Distance 256 + 44 = 300.
		int H = buffer[3] & 0xff;//minutes
		int L = buffer[4] & 0xff;//seconds
		
		minius = H;
		seconds = L;		
		
		H = buffer[5] & 0xff;
		L = buffer[6] & 0xff;
		
		Distance = (H<<8) | L;
		
		H = buffer[7] & 0xff;
		L = buffer[8] & 0xff;
		
		Cals = (H<<8) | L;
		
		// Pulse is masked too, so a reading of 128 or more stays positive.
		Pulse = buffer[9] & 0xff;
		
		H = buffer[10] & 0xff;
		L = buffer[11] & 0xff;
		
		
		// Speed keeps the raw value; handle_timer divides it by 10 for the speed circle.
		Speed = (H << 8) | L;
		
		// For the model flagged by haoto, Incline is 6000 / Speed with integer division, so Speed
		// 60 gives 100, and Speed 0 is caught before dividing.
		if(haoto){
			if(Speed!=0)
				Incline = 6000/Speed;
			else
				Incline = 0;
		}
		else
			Incline = buffer[12] & 0xff;
		
		// Only the low nibble holds the mode; the WriteThread branch reads the high nibble as the
		// program.
		MODE = buffer[14] & 0x0f;
		
		hflash = buffer[15];
		lflash = buffer[16] & 0xff;
		
		H = buffer[17] & 0xff;
		L = buffer[18] & 0xff;
		// buffer[17] counts minutes and buffer[18] seconds, so 12 and 34 give SaveTime 754, which
		// sendcalEN later writes back as "1234".
		SaveTime = (H*60) + L;
		
		H = buffer[19] & 0xff;
		L = buffer[20] & 0xff;		
		SaveCal = (H << 8) | L;
		
		// Acknowledges the frame with payload 0, 0xc1, 0, 0, 0.
		int [] data = new int[5];			   
		data[1] = 0xc1;			
		SendData(data,5);
		
	}
	
	
/**write*/
private void SEND_TARGET_WEIGHT() throws IOException{
	 // The goal goes out in whole units: WEIGHT_GOAL 589 gives 58, sent as high byte 0 and low
	 // byte 58 after UNIT.
	 int tweight = WEIGHT_GOAL/10;
	 int[] data = {0x67,0xe7,UNIT,tweight>>8,tweight & 0xff};
	 SendData(data,5);
}
	
/*write3*/	
private void ModeChage() throws IOException{		
			int[] data = new int[5];
			data[0]=0x08;
			data[1]=0x88;
			data[4]=1;
			int len = 5;
			
			if(btnMode == CONST_IWMAPP){
				data[4] = 1;
				Log.v("ABC", "IWM");
				top_type = CONST_WORKOUT;
				topleft_type = CONST_SPEED;
				topright_type = CONST_DISTANCE;
				bottomleft_type = CONST_PULSE;
				bottomright_type = CONST_INCLINE;
			}
			else if(btnMode == CONST_PRA){
				data[4] = 0;				
				Log.v("ABC", "PRA");
			}
			
			SendData(data,len);

			// Cleared after the reply, so the next startBTS call selects PRAM 0x00 again.
			isChangeMode = false;
	
}

/**
 * Saves a 180-byte program from bytes 4 to 183 of buffer, the same array WriteThread passes in as
 * buf, then acknowledges with 242 (0xf2). The values are stored unsigned as Arrays.toString text
 * under Run70 with flag w0, which Step7 checks and parses for mode 0x70.
 */
private void RECEIVE_IWM_F2(byte [] buf) throws IOException{
	
	dataint = new int [180];
	
	for(int i = 4 ; i < 184 ; i++)
		dataint [i-4] = buffer[i] & 0xff;
	
	String value = Arrays.toString(dataint);//[1, 3, 5]
	
	Log.v("ABC", "Run70 "+value);
	
	editor.putString("Run70", value);
	editor.putInt("w0", 1);
	editor.commit();
	
	int[] data = new int[5];
	data[1] = 242;
	int len = 5;
	
	SendData(data,len);
	
}

/**
 * Same as RECEIVE_IWM_F2 for a 90-byte program: bytes 4 to 93 go under Run72 with flag w2 for mode
 * 0x72, acknowledged with 244 (0xf4).
 */
private void RECEIVE_IWM_F4(byte [] buf) throws IOException{
	
	dataint = new int [90];
	
	for(int i = 4 ; i < 94 ; i++)
		dataint [i-4] = buffer[i] & 0xff;
	
	String value = Arrays.toString(dataint);//[1, 3, 5]
	
	Log.v("ABC", "Run72 "+value);
	
	editor.putString("Run72", value);
	editor.putInt("w2", 1);
	editor.commit();
	
	int[] data = new int[5];
	data[1] = 244;
	int len = 5;
	
	SendData(data,len);
	
}

/**
 * Same for the third program: 90 bytes under Run73 with flag w3 for mode 0x73, acknowledged with
 * 245 (0xf5).
 */
private void RECEIVE_IWM_F5(byte [] buf) throws IOException{
	
	dataint = new int [90];
	
	for(int i = 4 ; i < 94 ; i++)
		dataint [i-4] = buffer[i] & 0xff;
	
	String value = Arrays.toString(dataint);//[1, 3, 5]
	
	Log.v("ABC", "Run73 "+value);
	
	editor.putString("Run73", value);
	editor.putInt("w3", 1);
	editor.commit();
	
	int[] data = new int[5];
	data[1] = 245;
	int len = 5;
	
	SendData(data,len);
	
}

/*write7*/
private void Step7(int mode) throws IOException{ 
	// s becomes 1 only when a program for the requested mode is stored and version is set; then
	// the stored program goes out as one frame, otherwise a reply with payload 0, 0xef, 0x07, 0, 0
	// says there is none.
	int s = 0;
	 if(mode == 0x70){
		 if(sp.getInt("w0", 0) == 1){//program data stored
			 
				String str = sp.getString("Run70", "default");//讀取key值，getString：回傳值為String
				Log.v("ABC", "Run70 O1 " +str);
				
				// Undoes the Arrays.toString format: brackets and spaces are removed and the rest
				// is split on commas, so "[1, 3, 5]" yields "1", "3", "5".
				String [] stem = (str.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\ ", "")).split(",");
				
				// Nine header bytes plus four trailer bytes surround the values: 180 stored values
				// give 193 bytes, with the checksum at length-2 and 0xfd last.
				databuffer = new byte[stem.length + 13];
				
				databuffer[0] = (byte)0xff;				
				databuffer[1] = (byte)0xbd;
				databuffer[2] = 0x00;
				databuffer[3] = (byte)0xef;
				databuffer[4] = 0x07;
				databuffer[5] = 0x70;
				databuffer[6] = 0x00;
				databuffer[7] = 0x70;
				databuffer[8] = (byte)0xB4;
				databuffer[databuffer.length-4] = 0x01;
				databuffer[databuffer.length-3] = (byte)0x90;
				databuffer[databuffer.length-1] = (byte)0xfd;			
				
				// Values were stored as 0..255; the byte cast keeps their bit pattern, so 200
				// becomes -56 and goes out as 0xC8.
				for(int i = 9 ; i < stem.length+9 ; i++)
					databuffer[i] = (byte) Integer.parseInt(stem[i-9]);
				String value = Arrays.toString(databuffer);
				Log.v("ABC", "Run70 " +value);	
				s=1;
			}
	 }
	 else if(mode == 0x72){
		 if(sp.getInt("w2", 0) == 1){//program data stored
			 
			String str = sp.getString("Run72", "default");//讀取key值，getString：回傳值為String
			
			String [] stem = (str.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\ ", "")).split(",");
			
			databuffer = new byte[stem.length + 13];
			
			databuffer[0] = (byte)0xff;
			databuffer[1] = (byte)0x63;
			databuffer[2] = 0x00;
			databuffer[3] = (byte)0xef;
			databuffer[4] = 0x07;
			databuffer[5] = 0x72;
			databuffer[6] = 0x00;
			databuffer[7] = 0x72;
			databuffer[8] = (byte)0x5A;
			databuffer[databuffer.length-4] = 0x01;
			databuffer[databuffer.length-3] = (byte)0x90;
			databuffer[databuffer.length-1] = (byte)0xfd;			
			
			for(int i = 9 ; i < stem.length+9 ; i++)
				databuffer[i] = (byte) Integer.parseInt(stem[i-9]);
			
			String value = Arrays.toString(databuffer);
			Log.v("ABC", "Run72 " + value);	
			s=1;
		 }
	 }
	 else if(mode == 0x73){
		 if(sp.getInt("w3", 0) == 1){//program data stored
			 
			String str = sp.getString("Run73", "default");//讀取key值，getString：回傳值為String
			
			String [] stem = (str.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\ ", "")).split(",");
			
			databuffer = new byte[stem.length + 13];
			
			databuffer[0] = (byte)0xff;
			databuffer[1] = (byte)0x63;
			databuffer[2] = 0x00;
			databuffer[3] = (byte)0xef;
			databuffer[4] = 0x07;
			databuffer[5] = 0x73;
			databuffer[6] = 0x00;
			databuffer[7] = 0x73;
			databuffer[8] = (byte)0x5A;
			databuffer[databuffer.length-4] = (byte)0x90;
			databuffer[databuffer.length-3] = (byte)0x00;
			databuffer[databuffer.length-1] = (byte)0xfd;			
			
			for(int i = 9 ; i < stem.length+9 ; i++)
				databuffer[i] = (byte) Integer.parseInt(stem[i-9]);
			
			String value = Arrays.toString(databuffer);
			Log.v("ABC", "Run73 " + value);	
			s=1;
		 }
	 }
	 
	 // Without an accepted version string no stored program is sent, even when one exists.
	 if(!version)
		 s=0;
	
			 
	 if(s==1){		 		
		 // databuffer[1] is read unsigned, so 0xbd gives 189, which sums indexes 2 to 190.
		 // 0x63 gives 99, which sums indexes 2 to 100.
		 int len = databuffer[1] & 0xff;
		 databuffer[databuffer.length-2] = (byte) Crc(len, databuffer);	
		 send.write(databuffer);		 
        
	 }else{
			int[] data = new int[5];
			data[1] = 0xef;
			data[2] = 0x07;
			int len = 5;
			Log.v("ABC", "No Data");
			SendData(data,len);		     
     }
}
	
/**write8,9,10*/
private void DEVICE_STATUS(int mode) throws IOException{
	
	// Every status frame is acknowledged first with payload 0, 0xb6, 0, 0, 0; mode is the high
	// nibble of buffer[3] as computed by the caller.
	int [] data = new int[5];	
	data[1] = 0xb6;	
	
	int len = 5;
	
	SendData(data,len);
	
	// 0x05 pauses: Speed drops to 0 so the speed circle winds down.
	if(mode == 0x05){
		RUN_STATUS = CONST_PAUSE;
			
		Log.v("ABC", "DEIVCE PAUSE");	
		Speed = 0;
		Message msg2 = new Message();
		msg2.what = 17;
		MO_CH.sendMessage(msg2);	
	}
	else if(mode == 0x04){
		// 0x04 stops. Before any 0xef program start this only returns to the link animation
		// through message 37; after one, the workout is over and its results go to the companion
		// app, or onDestroy ends the process.
		RUN_STATUS = 0;
		if(!isrunstep7){
			Message belt = new Message();
			belt.what = 37;
			MO_CH.sendMessage(belt);			
					
			if(!Am.isRunning())
				Am.start();
		}			
		else{
			Speed = 0;
			runover = true;		
			Log.v("ABC", "DEIVCE STOP");
			if(isAppInstalled(this,"com.mylivelight.www.app"))
				sendcalEN();
			else if(isAppInstalled(this,"cn.com.mylivelight.www.app"))
				sendcalCN();
			else
				this.onDestroy();
		}		
	}	
}

/**
 * Hands results to whichever companion app is installed, checking the com package first; with
 * neither, onDestroy ends the process.
 */
private void runfinish(){
	
	if(isAppInstalled(this,"com.mylivelight.www.app"))
	{		
		sendcalEN();
	}
	else if(isAppInstalled(this,"cn.com.mylivelight.www.app"))
	{		
		sendcalCN();
	}
	else
		this.onDestroy();
}

/**
 * Launches the companion app with device "Run", duration as mmss text and cal as SaveCal; SaveTime
 * 754 splits into 12 and 34, so duration is "1234". The activity itself finishes only when runover
 * is set, after a stop or a lost link.
 */
private void sendcalEN(){
	
	int mm = SaveTime / 60;
	int ss = SaveTime % 60;
	
	String mints = String.format("%02d", mm);
	String secs = String.format("%02d", ss);
	
	String savet = mints+secs;
	
	Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.mylivelight.www.app");
	Bundle bundle = new Bundle();
	Log.v("ABC", "SEND DATA");	
	
	 //關於下面這個字串 通訊要用到 請一定存在 不可錯誤 不可更改 否則無法順利傳遞
	bundle.putString("device",  "Run");     
	bundle.putString("duration", savet);
	bundle.putInt("cal", SaveCal);
	
	LaunchIntent.putExtras(bundle);
	
	startActivity(LaunchIntent);
	
	if(runover){
	    finish();
	    this.onDestroy();
	}	
}

/**
 * Same as sendcalEN for the cn companion app package.
 */
private void sendcalCN(){
	
	int mm = SaveTime / 60;
	int ss = SaveTime % 60;
	
	String mints = String.format("%02d", mm);
	String secs = String.format("%02d", ss);
	
	String savet = mints+secs;
	
	Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("cn.com.mylivelight.www.app");
	Bundle bundle = new Bundle();
	Log.v("ABC", "SEND DATA");	
	
	 //關於下面這個字串 通訊要用到 請一定存在 不可錯誤 不可更改 否則無法順利傳遞
	bundle.putString("device",  "Run");     
	bundle.putString("duration", savet);
	bundle.putInt("cal", SaveCal);
	
	LaunchIntent.putExtras(bundle);
	
	startActivity(LaunchIntent);
	
	if(runover){
	    finish();
	    this.onDestroy();
	}	
}

/**
 * Scans every installed package for an exact name match; false when the list is null or holds no
 * match.
 */
private boolean isAppInstalled(Context context, String packageName) {
    final PackageManager pm = context.getPackageManager();
    //get a list of installed apps.
    List<PackageInfo> mPackageInfo = pm.getInstalledPackages(0);
    boolean flag = false;
    if(mPackageInfo != null){
    	for(int i=0; i<mPackageInfo.size(); i++){
    		String tempName = mPackageInfo.get(i).packageName;
    		if(tempName != null){
    			//判斷安裝包中是否存在需要的應用程式
    			if(tempName.equals(packageName)){
    				flag = true;
    				Log.v("ABC", "EXIST");
    				break;
    			}
    		}
    	}
    }
      
    return flag;
}


/*send BLTStart*/
private void startBTS() throws IOException{
	 
	  // Sends the ACK and PRAM chosen on the previous call, then picks the pair for the next one:
	  // ACK 0x80, and PRAM 0x08 if a mode button was pressed since the last ModeChage, else 0x00.
	  // The first 0x80 frame thus gets payload 0, 0, 0, 0, 0.
	  int[] data = new int[5];	 
	  data[1] = ACK;
	  data[2] = PRAM;
	  int len = 5;
	  
	  if(isChangeMode ){
		  ACK = 0x80;				  
		  PRAM = 0x08;
	  }		   
	   else{
		   ACK = 0x80;	
		   PRAM = 0x00;
	   }					
	   
		SendData(data,len);
}


//Checksum error send
private void Checksum() throws IOException{
	 int[]  data = new int[5];	 
	   data[1] = 0x80;
	   int len = 5;
	   Log.v("ABC", "RECEIVE ERROR");
	   SendData(data,len);
}


/**send BLTDATA*/
  private void SendData(int[] tem,int len) throws IOException{
	  // Frames len values as 0xff, len, the values, the low byte of their sum, and 0xfd, so the
	  // frame is len + 4 bytes. Example: 0, 0xc1, 0, 0, 0 gives ff 05 00 c1 00 00 00 c1 fd. Values
	  // above 255 keep only their low byte.
	  byte []Data = new byte[len + 4];
	   int Checksum = 0;
	   
	   Data[0]=(byte)0xff;
	   for(int i = 2;i<(len+2);i++){
		   Data[i]=(byte)tem[i-2];
		   Checksum+=tem[i-2];
	   }
	   Data[1] = (byte)len;
	   Data[len+2] = (byte)Checksum;
	   Data[len+3] = (byte)0xfd;
	   send.write(Data);
	   
   }	
	/*初始化軟體 */
	 private void init(){	
		
		// Marks the dashboard as built, which stops onStart, BTstart and the eight-tap handler
		// from starting it again and makes Back kill the process.
		excute = true;
		
		// After two failed connect attempts with no WriteThread, only the no-link text is set and
		// the mode buttons get no bitmaps or listeners.
		if(pairedtime >= 2 && writethread == null){						
			Nolink = findViewById(R.id.Nolink);						
			if(LAN == LAN_CN){
				Nolink.setText("没有连线");
			}					
			else
				Nolink.setText("No Linking");				
		}
		
		else{
			IWM_BTN = decodeFile(R.drawable.iwm_program_button);
			
			if(LAN == LAN_CN)
				PMODE_BTN = decodeFile(R.drawable.other_programs_chinese);
			else				
				PMODE_BTN = decodeFile(R.drawable.run_other_programs_button);
			
			IWM_BUTTON = findViewById(R.id.IWM);
			PMODE_BUTTON = findViewById(R.id.PM);
			
			IWM_BUTTON.setImageBitmap(IWM_BTN);
			PMODE_BUTTON.setImageBitmap(PMODE_BTN);
			
			IWM_BUTTON.setOnClickListener(this);
			PMODE_BUTTON.setOnClickListener(this);
			
			// Hides the button for the mode already active; MODE here is its initial value or
			// whatever the reader thread last stored.
			if(MODE == CONST_PRA)
				PMODE_BUTTON.setVisibility(View.GONE);
			else if(MODE == CONST_IWMAPP)
				IWM_BUTTON.setVisibility(View.GONE);			
		}
		
		// Preferences file S holds the programs saved by RECEIVE_IWM_F2, F4 and F5 and read back
		// by Step7.
		sp = getSharedPreferences("S", Context.MODE_PRIVATE);			
		editor = sp.edit();		
					
		// Each panel is a custom view added to its layout container; the containers are what the
		// touch listeners drag.
		Circle = findViewById(R.id.speed_c);
		speedcircle_view = new SpeedCircle(this);
		Circle.addView(speedcircle_view);	
						
		Center = findViewById(R.id.center);
		center_view = new Center(this);
		Center.addView(center_view);
		
		
		Topleft = findViewById(R.id.topleft);
		topleft_view = new Topleft(this);
		Topleft.addView(topleft_view);				
		
		TopRight = findViewById(R.id.topright);
		topright_view = new TopRight(this);
		TopRight.addView(topright_view);			
		
		BottomLeft = findViewById(R.id.bottomleft);
		bottomleft_view = new BottomLeft(this);
		BottomLeft.addView(bottomleft_view);
		
		BottomRight = findViewById(R.id.bottomright);
		bottomright_view = new BottomRight(this);
		BottomRight.addView(bottomright_view);
		
		Runman_layout = findViewById(R.id.run);
		runman_view = new Runman(this);
		Runman_layout.addView(runman_view);
		
		Incline_layout = findViewById(R.id.incline);
		incline_view = new Incline(this);
		Incline_layout.addView(incline_view);
		
		ModeIf_layout = findViewById(R.id.information);
		MODEIF_view = new MODE_INFORMATION(this);
		ModeIf_layout.addView(MODEIF_view);
		
		Mode_layout = findViewById(R.id.IWM_buttom);
		MODE_view = new MODE(this);
		Mode_layout.addView(MODE_view);
		
		CAL = findViewById(R.id.CALIN);
		Cal_view = new CALIF(this);
		CAL.addView(Cal_view);
						
		// The animation and timer loops start only now, since their Messages redraw views created
		// above.
		myThread = new Thread_Anim();
		myThread.start();				
		
		timer = new ThreadTimer();		
		timer.start();	
		
		onTouchActive();		
			 	
	 }
/*******************************************************************/	   
	   public void Invalidate(){			   		   
		   // Called every 500 ms through handle_timer to redraw the panels showing live readings.
		   topleft_view.invalidate();			   
		   topright_view.invalidate();			   
		   bottomright_view.invalidate();			   
		   center_view.invalidate();
		   bottomleft_view.invalidate();
		   Cal_view.invalidate();		   
	   }
	   
	   /**
	    * Removes the drag listeners from the four corner panels; onTouchActive attaches them
	    * again.
	    */
	   public void onTouchDisable(){
		   Topleft.setOnTouchListener(null);
		   
		   TopRight.setOnTouchListener(null);
		   
		   BottomRight.setOnTouchListener(null);
		   
		   BottomLeft.setOnTouchListener(null);
	   }
	   
/******************************************************************/	   
	   
	 public Bitmap decodeFile(int filePath){	
		 
        // RGB_565 uses two bytes per pixel instead of four, halving memory for these images at the
        // cost of alpha. Returns null when reading the raw resource fails.
        BitmapFactory.Options opt = new BitmapFactory.Options();              
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        try (InputStream in = this.getResources().openRawResource(filePath)) {
            return BitmapFactory.decodeStream(in, null, opt);
        } catch (IOException e) {
            return null;
        }
      
    }
    /**
     * Gives each corner panel the same drag and drop behaviour, differing only in its home
     * rectangle and the *_type field it swaps: the panel follows the finger, swaps with top_type
     * when dropped on the top panel, then slides back home over one second.
     */
    public void onTouchActive(){   
		   
    	   Topleft.setOnTouchListener(new View.OnTouchListener() { 		
    		   private int mx ,my;
    		   
    		   public boolean onTouch(final View v, MotionEvent event) {
    			  
    			  // In other modes the touch is consumed and nothing moves.
    			  if(MODE == CONST_PRA || MODE == CONST_IWM || MODE == CONST_IWMAPP ){
    				  v.bringToFront();
        			  switch (event.getAction()) {    			  
        				   case MotionEvent.ACTION_MOVE:
        					   
        					   // Keeps the grab offset so the panel does not jump under the
        					   // finger, raised by 10 pixels.
        					   mx = (int) (event.getRawX() - touchX);
        					   my = (int) (event.getRawY() - 10 - touchY);
        					   v.layout(mx, my, mx+ v.getWidth(), my+v.getHeight());
        					   
        				   break;
        				   
        				   case MotionEvent.ACTION_DOWN:
        					   touchX = event.getX();
        					   touchY = event.getY();
        					   
        					   // When the panel's Move returns true for the touch point, returning
        					   // false declines the gesture, so no MOVE or UP events arrive for
        					   // this drag.
        					   if(topleft_view.Move((int)touchX, (int)touchY))
        						   return false;   					  
        					   
        					   // the view follows the finger from the first touch on
        					   mx = (int) (event.getRawX() - touchX);
        					   my = (int) (event.getRawY() - 10 - touchY);
        					   v.layout(mx, my, mx+ v.getWidth(), my+v.getHeight());
               					   
        				   break;   	      
        				   
        				   case MotionEvent.ACTION_UP:
        					   // FormX and FormY are the offsets from the current screen position
        					   // to the home corner at 224, 121, used to slide the panel back.
        					   v.getLocationOnScreen(location);
        					   
        					   int NowX = location[0];  			    		
        		      		   int NowY = location[1]; 
        		      		   
        		      		   int FormX = 224 - NowX;
	      				  	   int FormY = 121 - NowY;
	      				  	   
	      				  	   // The drop counts when the panel centre lies strictly inside x 477
	      				  	   // to 812 and y 41 to 257; with width 324 and mx 400 the centre x is
	      				  	   // 562 and passes. The non-short-circuit & gives the same result as
	      				  	   // && here.
	      				  	   int x = ((mx + v.getWidth()/2 > 477 ) & (mx + v.getWidth()/2 < 812 ) ) ? 1 : 0 ;
	      				  	   int y = ((my + v.getHeight()/2 > 41 ) & (my + v.getHeight()/2 < 257 ) ) ? 1 : 0 ;
	      				  	   
	      				  	   // dropped on the top panel: swap contents with it
	      				  	   if((x & y) != 0){
	      				  			
	      				  			swap_tem = topleft_type;
	      				  			topleft_type = top_type;
	      				  			top_type = swap_tem;
	      				  	   }
	      				   	   
	      				  	   TranslateAnimation am = new TranslateAnimation(0, FormX, 0, FormY);
	      				  	   am.setDuration(1000); // animation duration  
	      				  	   am.setRepeatCount(0); // animation repeat count
	      				  	   am.setAnimationListener(new Animation.AnimationListener() {
	      				  			
	      				  			@Override
	      				  			public void onAnimationStart(Animation animation) {
	      				  			}
	      																		
	      				  			@Override
	      				  			public void onAnimationRepeat(Animation animation) {
	      				  			}
	      												
	      				  			@Override
	      				  			public void onAnimationEnd(Animation animation) {
	      				  				v.clearAnimation();
	      				  				// After the slide the animation is cleared and the panel
	      				  				// is laid out at its home rectangle, 324 by 131 pixels.
	      				  				v.layout(224, 121, 548, 252);
	      				  			}
	      				  	   });
	      				  	   v.startAnimation(am);	      				  	   
	      				  	   topleft_view.invalidate();
	      				  	   center_view.invalidate();
					   
        				   break;
    				}
        			  
        			    // Returning true from ACTION_DOWN is what keeps MOVE and UP events coming
        			    // to this listener.
        			    return true;
    			  }
    			  return true; 			  	    			
    		   }    		  
    	   });
    	  
    	   // Same drag logic as Topleft, with home corner 729, 121 and topright_type as the
    	   // swapped field.
    	   TopRight.setOnTouchListener(new View.OnTouchListener() { 	   				
      		   private int mx , my;
      		 
      		   public boolean onTouch(final View v, MotionEvent event) {
      			 if(MODE == CONST_PRA || MODE == CONST_IWM || MODE == CONST_IWMAPP ){
      				v.bringToFront();
	      			  switch (event.getAction()) {
	
	      				   case MotionEvent.ACTION_MOVE:			      				   
	      					   
	      					   mx = (int) (event.getRawX() - touchX);
	      					   my = (int) (event.getRawY() - 10 - touchY);
	      					   v.layout(mx, my, mx+ v.getWidth(), my+v.getHeight());
	      				     
	      				   break;
	      				   
	      				   case MotionEvent.ACTION_DOWN:
	      					   touchX = event.getX();
	      					   touchY = event.getY();
	      					   
	      					   if(topright_view.Move((int)touchX, (int)touchY))
      						   return false;  							      					   
	      					   
	      					   // the view follows the finger from the first touch on
	      					   mx = (int) (event.getRawX() - touchX);
	      					   my = (int) (event.getRawY() - 10 - touchY);
	      					   v.layout(mx, my, mx+ v.getWidth(), my+v.getHeight());
	      				   
	      				   break;
	      				   
	      				   case MotionEvent.ACTION_UP:			      					   
	      				
	      					   v.getLocationOnScreen(location);				      		   
	      		      		   int NowX = location[0];		      		      	
	      		      		   int NowY = location[1]; 
	      		      		   
	      		      		   int FormX = 729 - NowX;
				      				  	   int FormY = 121 - NowY;
				      				  	   
				      				  		int x = ((mx + v.getWidth()/2 > 477 ) & (mx + v.getWidth()/2 < 812 ) ) ? 1 : 0 ;
				      				  		int y = ((my + v.getHeight()/2 > 41 ) & (my + v.getHeight()/2 < 257 ) ) ? 1 : 0 ;
			      				  	   
				      				  	   // dropped on the top panel: swap contents with it
				      				  	   if((x & y) != 0){			    								
			      				  			swap_tem = topright_type;
			      				  			topright_type = top_type;
			      				  			top_type = swap_tem;
			      				  	   }
						    
				      				  	   TranslateAnimation am = new TranslateAnimation(0, FormX, 0, FormY);
				      				  	   am.setDuration(1000); // animation duration  
				      				  	   am.setRepeatCount(0); // animation repeat count
				      				  	   am.setAnimationListener(new Animation.AnimationListener() {
				      				  			
				      				  			@Override
				      				  			public void onAnimationStart(Animation animation) {
				      				  			}
				      																		
				      				  			@Override
				      				  			public void onAnimationRepeat(Animation animation) {
				      				  			}
				      												
				      				  			@Override
				      				  			public void onAnimationEnd(Animation animation) {
				      				  				v.clearAnimation();
				      				  				v.layout(729, 121, 1053, 252);
				      				  			}
				      				  	   });
				      				  	   v.startAnimation(am);
			      				  
					      				  	   topright_view.invalidate();
					      				  	   center_view.invalidate();
	      				   break;
	      				}      			   
	      			   return true; 
      			  }
      			 return true;			      			   		      					  						
      		}
      		  	
      	}); 
	   
    	 // Same again for the bottom-left panel: home rectangle 141, 266 to 331, 422, swapping
    	 // bottomleft_type.
    	 BottomLeft.setOnTouchListener(new View.OnTouchListener() { 	   
     		   private int mx , my;
     		   
     		   public boolean onTouch(final View v, MotionEvent event) {
     			  if(MODE == CONST_PRA || MODE == CONST_IWM || MODE == CONST_IWMAPP ){
     				  v.bringToFront();
		     			 switch (event.getAction()) {
		     			 
		      				   case MotionEvent.ACTION_MOVE:			      
		      					   
		      					   mx = (int) (event.getRawX() - touchX);
		      					   my = (int) (event.getRawY() - 10 - touchY);
		      					   v.layout(mx, my, mx+ v.getWidth(), my+v.getHeight());
		      				     
		      				   break;
		      				   
		      				   case MotionEvent.ACTION_DOWN:
		      					   touchX = event.getX();
		      					   touchY = event.getY();
		      					   
		      					   if(bottomleft_view.Move((int)touchX, (int)touchY))
	      						   return false;  
		      					   
		      					   // the view follows the finger from the first touch on
		      					   mx = (int) (event.getRawX() - touchX);
		      					   my = (int) (event.getRawY() - 10 - touchY);
		      					   v.layout(mx, my, mx+ v.getWidth(), my+v.getHeight());
		      				   
		      				   break;
		      				   
		      				   case MotionEvent.ACTION_UP:			      					   
		      				
						      		   v.getLocationOnScreen(location);						      		   
						      		   int NowX = location[0];					      		
						      		   int NowY = location[1]; 
						      		   
						      		   int FormX = 141 - NowX;
						      		   int FormY = 266 - NowY;
						      		   
						      		 int x = ((mx + v.getWidth()/2 > 477 ) & (mx + v.getWidth()/2 < 812 ) ) ? 1 : 0 ;
				      				 int y = ((my + v.getHeight()/2 > 41 ) & (my + v.getHeight()/2 < 257 ) ) ? 1 : 0 ;
				      				 
				      				 // dropped on the top panel: swap contents with it
				      				 if((x & y) != 0){
						    								
						    			swap_tem = bottomleft_type;
						    			bottomleft_type = top_type;
						    			top_type = swap_tem;
		      				  	   }
						    	      				  	   TranslateAnimation am = new TranslateAnimation(0, FormX, 0, FormY);
						    	      				  	   am.setDuration(1000); // animation duration  
						    	      				  	   am.setRepeatCount(0); // animation repeat count
						    	      				  	   am.setAnimationListener(new Animation.AnimationListener() {
						    	      				  			
						    	      				  			@Override
						    	      				  			public void onAnimationStart(Animation animation) {
						    	      				  			}
						    	      																		
						    	      				  			@Override
						    	      				  			public void onAnimationRepeat(Animation animation) {
						    	      				  			}
						    	      												
						    	      				  			@Override
						    	      				  			public void onAnimationEnd(Animation animation) {
						    	      				  				v.clearAnimation();
						    	      				  				v.layout(141, 266, 331, 422);
						    	      				  			}
						    	      				  	   });
						    	      				  	   v.startAnimation(am);				    	      				  	   
						    	      				  	   center_view.invalidate();
						    	      				  	   bottomleft_view.invalidate();
		      				   break;
		      				   }
     		  	  			   return true;
     			  }
     			  return true;
     		   } 
     		 
     	});
    	 
    	 // Same for the bottom-right panel: home rectangle 946, 266 to 1136, 422, swapping
    	 // bottomright_type.
    	 BottomRight.setOnTouchListener(new View.OnTouchListener() { 	   
    		 
      		  private int mx , my;
      		 
      		  public boolean onTouch(final View v, MotionEvent event) {
      			  
      			  if(MODE == CONST_PRA || MODE == CONST_IWM || MODE == CONST_IWMAPP ){
      				  v.bringToFront();
		      			 switch (event.getAction()) {
	
		      				   case MotionEvent.ACTION_MOVE:			      			   
		      					   
		      					   mx = (int) (event.getRawX() - touchX);
		      					   my = (int) (event.getRawY() - 10 - touchY);
		      					   v.layout(mx, my, mx+ v.getWidth(), my+v.getHeight());
		      				     
		      				   break;
		      				   
		      				   case MotionEvent.ACTION_DOWN:
		      					   touchX = event.getX();
		      					   touchY = event.getY();	      					   	      					   
		      					   
		      					   if(bottomright_view.Move((int)touchX, (int)touchY))
	      						   return false;  
		      					   
		      					   // the view follows the finger from the first touch on
		      					   mx = (int) (event.getRawX() - touchX);
		      					   my = (int) (event.getRawY() - 10 - touchY);
		      					   v.layout(mx, my, mx+ v.getWidth(), my+v.getHeight());
		      				   
		      				   break;
		      				   
		      				   case MotionEvent.ACTION_UP:			      					   
		      				
						      		   v.getLocationOnScreen(location);						      		   
						      		   int NowX = location[0];				      		   
						      		   int NowY = location[1]; 						      		   
						      		   int FormX = 946 - NowX;
						      		   int FormY = 266 - NowY;
						      		   
						      		   int x = ((mx + v.getWidth()/2 > 477 ) & (mx + v.getWidth()/2 < 812 ) ) ? 1 : 0 ;
				      				   int y = ((my + v.getHeight()/2 > 41 ) & (my + v.getHeight()/2 < 257 ) ) ? 1 : 0 ;
				      				  
				      				   // dropped on the top panel: swap contents with it
				      				   if((x & y) != 0){
						    								
						    			swap_tem = bottomright_type;
						    			bottomright_type = top_type;
						    			top_type = swap_tem;
		      				  	   }
						    	      				  	   TranslateAnimation am = new TranslateAnimation(0, FormX, 0, FormY);
						    	      				  	   am.setDuration(1000); // animation duration  
						    	      				  	   am.setRepeatCount(0); // animation repeat count
						    	      				  	   am.setAnimationListener(new Animation.AnimationListener() {
						    	      				  			
						    	      				  			@Override
						    	      				  			public void onAnimationStart(Animation animation) {
						    	      				  			}
						    	      																		
						    	      				  			@Override
						    	      				  			public void onAnimationRepeat(Animation animation) {
						    	      				  			}
						    	      												
						    	      				  			@Override
						    	      				  			public void onAnimationEnd(Animation animation) {
						    	      				  				v.clearAnimation();
						    	      				  				v.layout(946, 266, 1136, 422);
						    	      				  			}
						    	      				  	   });
						    	      				  	   v.startAnimation(am);
						    	      				  	
						    	      				  	   bottomright_view.invalidate();
						    	      				  	   center_view.invalidate();
		      				   break;
		      				   }
      			  return true;
      			  }
      			  return true;
      		   } 
      		 
      	});
	   
}//onTouch 	   

/**all of onThread*/  	 	   
	     
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	/**
	 * The two buttons toggle each other: the pressed one hides and the other shows. The chosen
	 * mode goes into btnMode and MODE, and isChangeMode makes the next startBTS choose PRAM 0x08.
	 */
	public void onClick(View v) { 		// 點選按鈕事件
		
		  if(v == IWM_BUTTON) {
			  
			   IWM_BUTTON.setVisibility(View.GONE);			   
			   PMODE_BUTTON.setVisibility(View.VISIBLE);
			   MODE_view.invalidate();			   
			   btnMode = CONST_IWMAPP;
			   MODE = CONST_IWMAPP;
			   isChangeMode = true;			   
			  }
		  
		  else if(v == PMODE_BUTTON){
			  
			   PMODE_BUTTON.setVisibility(View.GONE);			   
			   IWM_BUTTON.setVisibility(View.VISIBLE);
			   MODE_view.invalidate();			   
			   btnMode = CONST_PRA;		
			   MODE = CONST_PRA;		   
        	   isChangeMode = true;
		  }				  
	 } 
	

	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onDestroy(){
		// Interrupts the worker threads, closes the socket and kills the process. The timer,
		// animation and reader loops catch InterruptedException and keep going, so the kill is
		// what ends them. Also called directly from runfinish, sendcalEN, sendcalCN and
		// DEVICE_STATUS.
		super.onDestroy();
		
		excute = false;	
		
		Log.v("ABC", "APP DESTORY");
		
		if(torun.isAlive())
			torun.interrupt();
		
		if(readb.isAlive())
			readb.interrupt();
		
		if(writethread != null && writethread.isAlive())
			writethread.interrupt();
		
		if(myThread != null && myThread.isAlive())
			myThread.interrupt();
		
		if(timer != null && timer.isAlive())
			timer.interrupt();
		
		try {
			if(ActiveSocket != null && ActiveSocket.isConnected()){
				Log.v("ABC", "CLOSED");
				ActiveSocket.close();
			}
				
		} catch (IOException e) {
		}   
		
		android.os.Process.killProcess(android.os.Process.myPid());		
		
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
	   if(keyCode==KeyEvent.KEYCODE_BACK) { 		     
		   // Back is ignored until init has built the dashboard, and after that it kills the
		   // process.
		   if(!excute) {
			   return true;
		   }
		   else{					
					android.os.Process.killProcess(android.os.Process.myPid());
		   }
	   }
	   return false;
  }
	
	  /**
	   * Posts an empty message to handle_timer every 500 ms, forever; handle_timer does the redraw
	   * and speed-circle stepping on the UI thread.
	   */
	  private class ThreadTimer extends Thread{
			public void run(){
				while(true) {
					try {
						sleep(500);
					} catch (InterruptedException e) {
					}
					Message msgt = new Message();
					handle_timer.sendMessage(msgt);
				}
			}
			
		}
	  
// Thread_Anim -> Ainmation (run man, spped circle animation)
	  private class Thread_Anim extends Thread{
			public void run(){
				
				// Frame delay in milliseconds per speed band, shorter for higher SPEED_COUNT.
				long [] iSpeedDelay = {
						800, 750, 700, 650,
						600, 550, 500, 450,
						400, 350, 300, 250,
						200, 180, 150, 100,
						80, 50
				};
				
				while(true) {
					
					if(0 == SPEED_COUNT) {
						try {
							sleep(100);
						} catch (InterruptedException e) {
						}
						
						continue;
					}
					
					try {						
						// Up to 64 the index is SPEED_COUNT / 4, so 24 gives index 6 and 500 ms
						// and 64 gives index 16 and 80 ms; 65 to 67 use 80 ms and 68 to 70 use 50
						// ms.
						if(SPEED_COUNT <= 64) {
							sleep(iSpeedDelay[SPEED_COUNT/4]);
						}							
						else if((SPEED_COUNT > 64) & (SPEED_COUNT <= 67)) {
							sleep(iSpeedDelay[16]);
						}
						else if((SPEED_COUNT > 67) & (SPEED_COUNT <= 70))
							sleep(iSpeedDelay[17]);
					} catch (InterruptedException e) {
					}
					
					// Each tick asks handler to redraw the runner and incline views and advances
					// both animation indices.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					
					iSpeedIndex++;					
					iIncIdx++;
				}	
			}	
		}
	  
	  /**
	   * Stops the current WriteThread, then retries openBT every 2 seconds until a socket connects
	   * and a new WriteThread starts.
	   */
	  private class Thread_Reconnect extends Thread{
		  
		 	public void run(){
		     	  
		     	  if(writethread.isAlive())
		 			 writethread.interrupt();
		     	 
		     	  while(ActiveSocket == null){					
						try {
							openBT();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					if(!ActiveSocket.isConnected()){
						try {	
							ActiveSocket = null;
							sleep(2000);
						} catch (InterruptedException e) {
						} 
					}
					else{
						BluetoothCommad();						
						break;
					}						
				}
		 	    
		 	}
	}
	  	  
	 /**
	  * Runs once after the link is up, only to post to Readhandler, since views must be built on
	  * the UI thread.
	  */
	 private class ReadBitmap extends Thread {
		 public void run() {
			 
			 Message  msb = new Message();
			 Readhandler.sendMessage(msb);
			 
		 }		 
	 }
	 
	 /**
	  * Builds the dashboard on the UI thread when ReadBitmap posts.
	  */
	 private Handler Readhandler = new Handler() {
		 
		 @Override
			public void handleMessage(Message mesg){
				 init();
				 Log.v("ABC", "init");
				
				super.handleMessage(mesg);
			}
		 
	 };
// 連線	 
	private class ToRunL extends Thread {
	   public void run() {
		   
		   // Tries openBT at most twice. When the second attempt fails too, init runs through
		   // message 0 with pairedtime >= 2, which shows the no-link text, and the link animation
		   // is hidden.
		   pairedtime = 0;
		   if(PAIRED){//is paired    			  
				 // Any running discovery is cancelled before connecting, as discovery slows RFCOMM
				 // connections.
				 BT.cancelDiscovery();
				 
				 // Each pass counts an attempt; a failed connect on the first pass nulls the
				 // socket and waits 2 seconds before the second try.
				 while(ActiveSocket == null){	
					    	try {
					    		pairedtime ++;
								openBT();
							} catch (IOException e) {
								e.printStackTrace();
							}
					        if(pairedtime >= 2 && !ActiveSocket.isConnected()){//not paired	
						  			 
						  		Message msg = new Message();
						  		msg.what = 0;
						  		MO_CH.sendMessage(msg);
						  		
						  		Am.stop();
					  			Message amg = new Message();
					  			amg.what = 34;
					  			MO_CH.sendMessage(amg);	
						          return;
						  	}
				    	   else{		    		          
						          if(!ActiveSocket.isConnected()){
						        	  try {	
						        		  	ActiveSocket = null;
											sleep(2000);
										} catch (InterruptedException e) {
										}
						        	  
						          }
						          else{
				    					BluetoothCommad();						    					
				    					break;
						          }	
				    	      }				    		 						  			
					 }
				  // Reached only after a successful connect, since the failure path returns.
				  readb.start();		    			         
		   }
		   
	   }
	}

  	/**
  	 * Reads one frame into buffer per pass, answers it according to buffer[2], sleeps 100 ms and
  	 * repeats until a read or write throws.
  	 */
  	private class WriteThread extends Thread{		
  		
  		public void run(){  
  			
  			boolean ReadT = true;  			
  		   
  			while(ReadT){
					
				try {
					
					// The count returned by read is not used; all decoding reads fixed positions
					// in buffer.
					read.read(buffer);
			    
					  CMD = buffer[2];
				        
						if(CMD == (byte)0x80){//通訊確認	
						
							Log.v("ABC", "通訊確認");
							// 0x80 is the handshake, answered by startBTS.
							startBTS();												
						}
						
						else if(CMD == (byte)0x81){				
							
							 // Fixed replies: payload 1, 0x81, 0, 0, 0 here and 5, 0x85, 1, 1, 0
							 // for 0x85.
							 int[] data = new int[5];								
							   data[0]= 1;				   							
							   data[1] = 0x81;					  						   
							   
							   int len = 5;
							   
							   SendData(data,len);
							   Log.v("ABC", "切換");					 		
						}
						
						else if(CMD == (byte)0x85){
							int [] data = new int[5];			   
							   data[0]=5;				   
							   data[1]=0x85;										   
							   data[2]=1;
							   data[3]=1;				   				 
							   
							   int len = 5;
							   
							   SendData(data,len);
							   
							   Log.v("ABC", "OS");	
						}
						
						else if(CMD == (byte)0xf0){//型號
							// Six bytes from buffer[3] form the model string, one char per byte
							// value.
							StringBuilder sbu = new StringBuilder();
	 						for(int i = 3 ; i < 9 ; i++){
	 							int decimal = Integer.parseInt(String.valueOf(buffer[i]));
	 							sbu.append((char)decimal);
	 						}
	 						
	 						if(sbu.toString().equalsIgnoreCase("T11354"))
	 							haoto = true;
							
							int [] data = new int[5];			   
							   data[1]=0xf0;							   
							   							   
							   int len = 5;
							   
							   SendData(data,len);
							   
							   Log.v("ABC", "型號");
						}
						
						else if(CMD == (byte)0xf1){//版本
							
							StringBuilder sb = new StringBuilder();	
							
							// Sixteen bytes from buffer[3] form the version string; anything other
							// than sixteen A characters sets version.
							for(int i = 3 ; i < 19 ; i++){
								int decimal = Integer.parseInt(String.valueOf(buffer[i]));//轉化成十進制
								sb.append((char)decimal);
							}
							
							if(!sb.toString().equalsIgnoreCase("AAAAAAAAAAAAAAAA"))
								version = true;
							
							Log.v("ABC", sb.toString());
							
							int [] data = new int[5];			   
							   data[1]=0xf1;									   							   
							   int len = 5;							   
							   SendData(data,len);							   
							   Log.v("ABC", "版本");
										 		
						}
						
						else if(CMD == (byte)0xc0){//單位
							
							   // Any unit byte other than CONST_METRIC converts the profile in
							   // place: HEIGHT 160 becomes 62 and WEIGHT_CURRENT 600 becomes 1323.
							   // Each such frame scales the current values again.
							   int unit_M = (buffer[4]) ;
							   
							   if(unit_M != CONST_METRIC) {
								   HEIGHT = (int) (HEIGHT * 0.39);
								   WEIGHT_CURRENT = (int) (WEIGHT_CURRENT * 2.205);
								   WEIGHT_GOAL = (int) (WEIGHT_GOAL * 2.205);	
								   UNIT = unit_M;
							   }
							   
							   int []  data = new int[5];			   
							   data[1] = 0xc0;
							   int len = 5;
							   
							   SendData(data,len);
							   					
					   }
								  
						else if(CMD == (byte)0x88){//change mode							
													   					  		  
							   // ModeChage answers with the mode chosen by the buttons and clears
							   // isChangeMode.
							   ModeChage();									
							   
							   Log.v("ABC", "MODE CHANGE");
						}						
						else if(CMD == (byte)0xe7){
										   
							   SEND_TARGET_WEIGHT();
				
							   Log.v("ABC", "READ 目標體重");				   	   
						 					
						}
						else if(CMD == (byte)0xe8){
							Log.v("ABC", "現在體重");	
							// The current weight goes out in tenths as high and low byte after
							// UNIT: 600 gives 2 and 88. The payload begins with 104 and 232 (0x68,
							// 0xe8).
							int WH = (WEIGHT_CURRENT) >> 8;
							int WL = (WEIGHT_CURRENT) & 0xff;
						   int[] data = {104,232,UNIT,WH ,WL };
						   
						   int len = 5;
						   
						   SendData (data,len);
						}
						
						else if(CMD == (byte)0xe9){	//性別					
						  
						   // Gender reply: payload 0x69, 0xe9, 0, GENDER, 0.
						   int[] data = new int[5];
						   data[0]=0x69;
						   data[1]=0xe9;
						   data[3]=GENDER;
						   int len = 5;
						   
						   SendData(data,len);
						   
						   Log.v("ABC", "性別");						
						}							
						
						else if(CMD == (byte)0xea){//年齡
														
						   // Age goes out as one byte in data[3]; the byte cast in SendData keeps
						   // its low eight bits.
						   int[] data = new int[5];
						   data[0]=0x6a;
						   data[1]=0xea;
						   data[3]=YEAR;
						   int len = 5;
						   SendData(data,len);
						   Log.v("ABC", "year");				  					
						}
						
						else if(CMD == (byte)0xeb){
							
						   // Same weight encoding as 0xe8, with leading bytes 107 and 235 (0x6b,
						   // 0xeb).
						   int WH = (WEIGHT_CURRENT) >> 8;
						   int WL = (WEIGHT_CURRENT) & 0xff;
						   int[] data = {107,235,UNIT,WH ,WL };				   
						   int len = 5;						   
						   SendData (data,len);	
						   
						   Log.v("ABC", "WEIGHT");				  
						 
						}
						
						else if(CMD == (byte)0xec){
							
								// Height as high and low byte after UNIT: 160 gives 0 and 160.
								int HH = (HEIGHT) >>8;
								int HL = (HEIGHT) & 0xff;
								int[] data = {108,236,UNIT,HH,HL};							   
								int len = 5;							   
								SendData(data,len); 							   
								Log.v("ABC", "Height");	
							
						}
						
						else if(CMD == (byte)0xed){
							
							// A target of 0 is replaced by 203 before sending, and the replacement
							// stays in TargetCals.
							if(TargetCals == 0)
								TargetCals = 203;
							int CH = (TargetCals) >> 8;
							int CL = (TargetCals) & 0xff;
							
							int [] data = new int [5];						
							data[0] = 0x6d;
							data[1] = 0xed;
							data[3] = CH;
							data[4] = CL;						
							int len = 5;
							
							SendData(data,len);
							
							Log.v("ABC", "CAL");
						}
						
						else if(CMD == (byte)0xef){											
							
							// buffer[3] selects which stored program Step7 sends: 0x70, 0x72 or
							// 0x73; any other value gets the no-data reply.
							int mode = buffer[3] ;
							Step7(mode);
							
							// The connect animation is stopped and hidden with message 34 once a
							// program starts.
							if(Am.isRunning()){
								Am.stop();
								
								Message amg = new Message();
								amg.what = 34;
								MO_CH.sendMessage(amg);
								Log.v("ABC","am.stop");
							}								
							
							// Readings are zeroed so the panels start from nothing until the first
							// 0xc1 frame.
							Speed = 0;
							Distance = 0;
							Pulse = 0;
							minius = 0;
							seconds = 0;
							Cals = 0;
							
							// From here on a stop status ends the workout, and the mode is forced
							// to CONST_IWMAPP.
							isrunstep7 = true;
							MODE = CONST_IWMAPP;
							
							Message msg = new Message();
							msg.what = 17;
							MO_CH.sendMessage(msg);								
							
							Message msg5 = new Message();
			
							msg5.what = 18;
							MO_CH.sendMessage(msg5);
							
							Message msg1 = new Message();
							msg1.what = 0x55;
							MO_CH.sendMessage(msg1);
							
							
							// Message 52 re-enables the mode buttons, and 53 then clicks IWM so
							// btnMode and isChangeMode follow.
							Message msg3 = new Message();
							msg3.what = 52;
							MO_CH.sendMessage(msg3);
							
							Message msg4 = new Message();
							msg4.what = 53;
							MO_CH.sendMessage(msg4);
							
							Log.v("ABC","step7");												
						}
						
						else if(CMD == (byte)0xb6){
							
							// The high nibble of buffer[3] is the status: 0x05 pause, 0x04 stop.
							// The shift is signed, so a byte of 0x80 or more gives a negative
							// value and matches neither.
							int mode = (buffer[3] >> 4); 
							DEVICE_STATUS(mode);	
							
							Message adk = new Message();
							adk.what = 17;
							MO_CH.sendMessage(adk);
						}
						
						else if(CMD == (byte)0xf2){//請求開始收資料
							Log.v("ABC", "write iwm f2");
							RECEIVE_IWM_F2(buffer);
						}
						
						else if(CMD == (byte)0xf4){
							Log.v("ABC", "write iwm f4");
							RECEIVE_IWM_F4(buffer);
						}
						
						else if(CMD == (byte)0xf5){
							Log.v("ABC", "write iwm f5");
							RECEIVE_IWM_F5(buffer);
						}
						
						else if(CMD == (byte)0xc1){//display result							
							
							// The low nibble of buffer[14] is the mode and the high nibble,
							// shifted with sign, is the program; program 3 leaves the panel layout
							// as it is.
							MODE = buffer[14] & 0x0f;							
							int program = buffer[14] >> 4;
							
							if(program == 0x03){
							}
							else{  
									   
								// P1 to P8 each set a fixed layout of the five slots; any other
								// mode value keeps the current one, and message 0x11 still
								// redraws.
								if(MODE == CONST_P1){	
									
									top_type = CONST_WORKOUT;
						  			topleft_type = CONST_SPEED;
						  			topright_type = CONST_DISTANCE ;
						  			bottomleft_type = CONST_PULSE;
						  			bottomright_type = CONST_INCLINE ; 									
									
								}
								else if(MODE == CONST_P2){	
									
									top_type = CONST_DISTANCE ;
						  			topleft_type = CONST_SPEED ;
						  			topright_type = CONST_WORKOUT ;
						  			bottomleft_type = CONST_PULSE ;
						  			bottomright_type = CONST_INCLINE ; 
									
								}
								else if(MODE == CONST_P3){	
									
									top_type = CONST_DISTANCE ;
						  			topleft_type = CONST_SPEED ;
						  			topright_type = CONST_WORKOUT ;
						  			bottomleft_type = CONST_PULSE ;
						  			bottomright_type = CONST_INCLINE ; 									
								}
								else if(MODE == CONST_P4){	
									
									top_type = CONST_INCLINE ;
						  			topleft_type = CONST_SPEED;
						  			topright_type =  CONST_DISTANCE ;
						  			bottomleft_type = CONST_PULSE ;
						  			bottomright_type = CONST_WORKOUT ; 									
								}
								else if(MODE == CONST_P5){	
									
									top_type = CONST_SPEED ;
						  			topleft_type = CONST_WORKOUT ;
						  			topright_type = CONST_DISTANCE ;
						  			bottomleft_type = CONST_PULSE ;
						  			bottomright_type = CONST_INCLINE ; 									
								}
								else if(MODE == CONST_P6){
									
									top_type = CONST_SPEED ;
						  			topleft_type = CONST_WORKOUT ;
						  			topright_type = CONST_DISTANCE ;
						  			bottomleft_type = CONST_PULSE ;
						  			bottomright_type = CONST_INCLINE ;									
								}
								else if(MODE == CONST_P7){
									
									top_type = CONST_DISTANCE ;
						  			topleft_type = CONST_SPEED ;
						  			topright_type = CONST_WORKOUT ;
						  			bottomleft_type = CONST_PULSE ;
						  			bottomright_type = CONST_INCLINE ; 
									
								}
								else if(MODE == CONST_P8){
									
									top_type = CONST_PULSE ;
						  			topleft_type = CONST_SPEED ;
						  			topright_type = CONST_DISTANCE ;
						  			bottomleft_type = CONST_INCLINE ;
						  			bottomright_type = CONST_WORKOUT ; 									
								}
									Message msgg = new Message();
									msgg.what = 0x11;
									MO_CH.sendMessage(msgg);
							}
							
							// A data frame during pause means the treadmill runs again.
							if(RUN_STATUS == CONST_PAUSE){
								RUN_STATUS = CONST_RUN;								
									Message msg3 = new Message();
									msg3.what = 17;
									MO_CH.sendMessage(msg3);								
							}	
								
							// After the 0xef start, program 3 marks the run as started unless
							// RUN_STATUS already is CONST_RUN.
							if(isrunstep7){
								
								if(program == 0x03){
									if((MODE == CONST_IWM & MODE == CONST_IWMAPP) || (RUN_STATUS == CONST_RUN) ){
									}
									else{
										RUN_STATUS = CONST_RUN;		
										
										// If the connect animation still runs, it is stopped and
										// message 35 shows the run image.
										if(Am.isRunning()){
											Am.stop();
											Message amg = new Message();
											  amg.what = 35;
											  MO_CH.sendMessage(amg);										
										}								
										
										if(MODE == CONST_PRA){
											Message amg = new Message();
											amg.what = 17;
											MO_CH.sendMessage(amg);
										}											
									}									
																
								}								
							}
							else if(!isrunstep7){
								// Before any 0xef start, program 3 shows the running belt the
								// first time and toggles its point image on later frames.
								if(program == 0x03){	
									if(!run_belt){
										Log.v("ABC", "runbelt");
										if(Am.isRunning()){											
											Am.stop();
											Message amg = new Message();
											  amg.what = 34;
											  MO_CH.sendMessage(amg);
										}
										
											run_belt = true;
											Message beltshow = new Message();
											beltshow.what = 36;
											MO_CH.sendMessage(beltshow);								
									}			
										else{
											Log.v("ABC", "change point");
											Message beltchange = new Message();
											beltchange.what = 38;
											MO_CH.sendMessage(beltchange);
										}
								}
							}
										
							// DISPLAY runs after the layout and status choices above, stores the
							// readings and sends the 0xc1 acknowledgement.
							DISPLAY(buffer);
							
							Log.v("ABC", "C1");		            					
							
						} // buffer[2] = c1			   		   
				
					try {
						sleep(100);
					} catch (InterruptedException e) {
					}
  						
					    } catch (IOException e) {
					        // A failed read or write ends the loop: the socket is closed and
					        // dropped, the running state is reset, and runfinish hands results on
					        // or ends the process.
					        ReadT = false;					        
					    try {
							ActiveSocket.close();
						} catch (IOException e1) {
							e1.getStackTrace();					
						}
					    ActiveSocket = null;
					    RUN_STATUS = 0;
					    iSpeed = 0;					    
					    runover = true;
					    Log.v("ABC", "DEIVCE STOP");
				        runfinish();				        				        
					}
   				}//while
  			
  		}	
  	}
	      
  /**啟動Runman*/
  private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message mesg){
			// Case 1 from Thread_Anim redraws the runner and incline views.
			switch(mesg.what) {
			case 1:
				runman_view.invalidate();
				incline_view.invalidate();
				break;
			}
			super.handleMessage(mesg);
		}
	};
	
	/**Handler 啟動計時器*/
    private Handler handle_timer = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
				
			 Invalidate();	
			 
			 // Speed rounded up to the next 10, then divided by 10: 55 gives 6, 60 gives 6, 0
			 // gives 0.
			 if(Speed %10 == 0)
				 iSpeed = Speed / 10;
			 else
				 iSpeed = (Speed / 10) + 1;
			 
			 // Up to step 16 the target count is iSpeed * 4 (6 gives 24); above it each step adds
			 // 3 from 64, so 18 gives 70. SPEED_COUNT moves one toward the target per 500 ms tick,
			 // redrawing the circle each time it changes.
			 if(iSpeed<= 16){
 				if(SPEED_COUNT < (iSpeed *4)){					
					speedcircle_view.invalidate();
					SPEED_COUNT++;
					
 				}
				else if(SPEED_COUNT > (iSpeed *4)){					
					speedcircle_view.invalidate();
					SPEED_COUNT--;				
				}					
			 }
 			else{
 				if(SPEED_COUNT < (((iSpeed-16)*3)+64)){
 					SPEED_COUNT++;
 					speedcircle_view.invalidate();					
				}	
 				else if(SPEED_COUNT > (((iSpeed-16)*3)+64)){					
					SPEED_COUNT--;
					speedcircle_view.invalidate();					
				}	 				
 			}				 					 						 
			super.handleMessage(msg);
		}
	};
}
