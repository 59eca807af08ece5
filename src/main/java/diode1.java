import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class diode1 extends PApplet {

	PFont fontTitle;
	PFont fontTooltip;
	PFont fontPT;
	int colorBackground = 0xffA9A9F5;
	int colorTextTitle = color(0xff000000);
	int colorTextTooltip = color(0xff000000);
	// Colors to draw circuit - used to change colors at different parts of wav cycle
	int circuitColor[] = {colorBackground,0xff999999,0xff333333,0xff000000};
	String titleText = "Basic rectifier diode circuit";
	String PTText = "www.sample-lessons.example";
	int screenWidth = 600;
	int screenHeight = 400;
	
	int diagStartX = (screenWidth - 210) / 2;
	int diagStartY = 100;
	/**
	 * Setup fills 39 + 49 + 39 = 127 slots: top wire, right wire, bottom wire back leftwards. Slot
	 * 127 stays (0,0) and is never drawn.
	 */
	int electronX[] = new int[128];
	int electronY[] = new int[128];
	int electronPos=0;
	int electronFreq = 10;
	int startACX = 60;
	int startACY = 220;
	int startDCX = 480;
	int startDCY = 220;
	int peakVoltage = 10;
	int acAmplitude = 40;
	int yMultiplier; // 40px = 10V
	boolean playing = false;
	
	float wavPos=0;
	/**
	 * PI/50 gives 100 steps per cycle, matching showVolt's 100 plotted points. At 10 frames per
	 * second, one cycle takes 10 seconds.
	 */
	float inc =  PI/50;
	
	PImage imgPlayButton;
	PImage imgPauseButton;
	boolean ppButtonOver=false;
	boolean ppButtonPressed = false;
	int ppButtonX = 550;
	int ppButtonY = 350;
	int ppButtonXSize = 30;
	int ppButtonYSize = 35;
	
	public void setup() {
		// only update the screen ten times per second
		frameRate(10);
		
		// Integer division: 40 / 10 = 4, so yMultiplier is -4 and 10 V draws 40 px above the zero
		// line. An amplitude that isn't a multiple of peakVoltage gets truncated.
		yMultiplier = (acAmplitude / peakVoltage) * -1;
		
		fontTitle = loadFont("Dialog.bold-24.vlw");
		fontTooltip=loadFont("Dialog.plain-10.vlw");
		fontPT = loadFont("Dialog.plain-12.vlw");
		
		size(screenWidth, screenHeight);
		int i=0;
		// Populate electron array
		for (int n=0 ; n<=190; n+=5) {
			electronX[i]=n+diagStartX;
			electronY[i]=diagStartY;
			i++;
		}
		for (int n=0 ; n<=240; n+=5) {
			electronX[i]=diagStartX+190;
			electronY[i]=diagStartY+n;
			i++;
		}
		for (int n=190 ; n>=0; n-=5) {
			electronX[i]=n+diagStartX;
			electronY[i]=diagStartY+240;
			i++;
		}
		
		// load the play pause buttons
		imgPlayButton = loadImage("play.png");
		imgPauseButton = loadImage("stop.png");
		
	}
	
	/* 
	Values stored diagStartX/Y = pixel locations (start point at top left of diagram)
	startAC/DC = Left end of the zero line of the graph 
	electronX[] / electronY[] = Electron values for positions
	peakVoltage = the maximum voltage for the AC
	acAmplitude = number of pixels in the up direction for the peak voltage
	yMultiplier = used for reversing the axis (pixels increase in opposite direction to increasing voltages) = -acAmplitude / peakVoltage
	
	*/
	
	public void draw () {
		float textWidth;
		
		// update mouse over button
		updateMouse(mouseX, mouseY);
		
		background(colorBackground);
		
		// Show title text
		textFont(fontTitle);
		fill(colorTextTitle);
		textWidth = textWidth(titleText);
		text(titleText, (screenWidth - textWidth) / 2, 30);

		// Show PT text (bottom left)
		textFont(fontPT);
		text(PTText, 30, screenHeight - 20);
		
		// draw the circuit diagram
		showCircuit(2);
		
		// Show Voltage graphic
		showVolt();
		
		// if playing then add + display electron animation
		if (playing == true) {
			// draw new position for waves at wavPos + increment
			wavPos += inc;
			// Resetting to 0 rather than subtracting 2*PI keeps the dot in step with the 100-point
			// trace.
			if (wavPos >= (2 * PI)) {
				wavPos = 0;
			}
	
			float ACVolt = sin(wavPos) * peakVoltage;
			float DCVolt = outChange(ACVolt);
			
			// draw the point on the graph
			stroke(0xff555555);
			fill(0xff999999);
			// wavPos/(2*PI) * 100 maps one cycle onto the 100 px width of each graph.
			ellipse(startACX + (wavPos/(2*PI) * 100), startACY + (ACVolt * yMultiplier), 5, 5);
			ellipse(startDCX + (wavPos/(2*PI) * 100), startDCY + (DCVolt * yMultiplier), 5, 5);
			
			int electronCount = 0;
			// only show electrons while DC current flows
			if (DCVolt > 0) {
				electronCount = 1;
			}
			
			showElectron(electronCount);
			
			electronPos++;
			if (electronPos >= electronX.length) {
				electronPos = 0;
			}
		}
		
		showButton();
	}
	
	public void showVolt() {
		stroke(0xff000000);
		fill(0xff000000);
		// Calculate graphic based on peak voltage
		// Display startX and startY are the left end of the zero line -> calculate from there
		// one cycle of AC
		float angle = 0;
		int x=startACX;
		int y=startACY;
		int xDC=startDCX;
		int yDC=startDCY;
		for (int n=0; n < 100; n++) {
			// calculate each point and plot
			float calc = sin(angle) * peakVoltage;
			// The first segment runs from the start point to itself, because sin(0) is 0.
			line(x, y , n + startACX, startACY + (calc * yMultiplier));
			x = n+startACX;
			y= startACY + ((int)(calc * yMultiplier));
			
			// DC calculate from AC
			calc = outChange(calc);
			line (xDC, yDC, n + startDCX, startDCY + (calc * yMultiplier));
			xDC=n+startDCX;
			yDC=startDCY+ ((int)(calc * yMultiplier));
			angle += inc;
		}
	}
	
	// Calculate value of outgoing DC voltage based on incoming AC voltage
	// PD across diode is always 0.6 so subtract that from the SUPPLY value (minimum 0)
	// PARAM : inVolt - a number in the range +- peakVoltage
	// RETURN : the DC value
	public float outChange(float inVolt) {
		// For example, 10 gives 9.4 and 0.3 gives 0. Negative inputs always give 0.
		float out = inVolt - 0.6f;
		if (out < 0) {
			out = 0;
		}
		return out;
	}
	
	/**
	 * colorPosition must be 0..3. Index 0 equals the background colour, so that choice hides the
	 * circuit.
	 */
	public void showCircuit(int colorPosition) {
		stroke(circuitColor[colorPosition]);
		fill(circuitColor[colorPosition], 255);
		// start point
		ellipse(diagStartX, diagStartY, 5,5);
		line (diagStartX, diagStartY, diagStartX+90, diagStartY);
		line (diagStartX+90, diagStartY-30, diagStartX+90, diagStartY+30);
		line (diagStartX+90, diagStartY-30, diagStartX+140, diagStartY);
		line (diagStartX+90, diagStartY+30, diagStartX+140, diagStartY);
		line (diagStartX+140, diagStartY+30, diagStartX+140, diagStartY-30);
		line (diagStartX+140, diagStartY, diagStartX+190, diagStartY);
		line (diagStartX+190,diagStartY,diagStartX+190,diagStartY+70);
		fill(circuitColor[colorPosition], 0);
		rect(diagStartX+170, diagStartY+70,40,100);
		line (diagStartX+190,diagStartY+170,diagStartX+190,diagStartY+240);
		line (diagStartX+190,diagStartY+240,diagStartX,diagStartY+240);
		fill(circuitColor[colorPosition], 255);
		ellipse(diagStartX, diagStartY+240, 5,5);
	}
	
	public void showElectron(int number) {
		if (number == 0) {
			return;
		}
		stroke(0xffffffff);
		fill(0xffffffff, 255);
		// add each electron to the display
		for (int n=0; n<(electronX.length / electronFreq); n++) {
			int elpos = electronPos + (electronFreq * n);
			// Wrapping by length - 1 makes the ring 127 slots long, which skips slot 127. The
			// largest elpos is 127 + 110 = 237, so one subtraction always lands it inside 0..126.
			if (elpos >= (electronX.length - 1)) {
				elpos -= electronX.length - 1;
			}
			ellipse(electronX[elpos], electronY[elpos], 5, 5);
		}
	}
	
	public void updateMouse(int x, int y) {
		// check if mouse over play/stop
		if (overButton(ppButtonX, ppButtonY, ppButtonXSize, ppButtonYSize)) {
			ppButtonOver = true;
		} else {
			ppButtonOver = false;
		}
	}
	
	public void showButton() {
		textFont(fontTooltip);
		fill(colorTextTooltip);
	
		if (playing) {
			image(imgPauseButton,ppButtonX,ppButtonY);
			if (ppButtonOver) {
				text("Stop", ppButtonX, ppButtonY -10);
			}

		} else {
			image(imgPlayButton,ppButtonX,ppButtonY);
			if (ppButtonOver) {
				text("Play", ppButtonX, ppButtonY -10);
			}
		}
	}
	
	public void mousePressed() {
		if (ppButtonOver) {
			ppButtonPressed = true;
		} else {
			ppButtonPressed = false;
		}
		
	}
	
	public void mouseReleased () {
		// Toggles only when the press started over the button and the release is also over it.
		if (ppButtonPressed && ppButtonOver) {
			if (playing) {
				playing = false;
			} else {
				playing = true;
			}
			
		} else {
			ppButtonPressed = false;
		}
	}
	
	// return true if mouse is over button
	public boolean overButton(int locX, int locY, int sizeX, int sizeY) {
		if (mouseX >= locX && mouseX <= locX + sizeX && mouseY >= locY && mouseY <= locY+sizeY) {
			return true;
		} else {
			return false;
		}
	}
	
	static public void main(String args[]) {
		PApplet.main(new String[] { "--bgcolor=#DFDFDF", "diode1" });
	}
}
