/*
 * Models one figure on the city map. Its position is kept in world coordinates and drawn relative
 * to the view origin passed in as viewX and viewY; kind 0 draws from wImage and kind 1 from
 * passengerImages. The constructor sets state to the walking direction toward the target: 1 up, 2
 * right, 3 down, 4 left. Later, 100 marks a figure that has reached its target and is no longer
 * drawn. draw shows the figure standing; drawMoving steps it four pixels toward the target on
 * every third TaxiGame.frameCounter value; checkPickup stops it on arrival. animateDropoff draws
 * it beside the taxi, moves the dropoff point for fifteen ticks, and then clears TaxiGame's
 * dropoffReady, droppingOff and passengerOnBoard flags.
 */
import javax.microedition.lcdui.Graphics;

import game.constants.KeyCodes;
import game.constants.SpriteIds;

class Passenger implements GameConstants, SpriteIds, KeyCodes {

	int originX;

	int originY;

	int offsetX;

	int offsetY;

	int frameWidth;

	int frameHeight;

	int kind;

	int frameCounter;

	int imageIndex;

	int targetX;

	int targetY;

	int hitWidth;

	int hitHeight;

	int state;

	int frameIndex;

	int type;

	int variant;

	int baseOffset;

	boolean moving;

	boolean active;

	int dropoffX;

	int dropoffY;

	boolean finished;

	public Passenger(int kind, int originX, int originY, int offsetX,
			int offsetY, int frameWidth, int frameHeight, int targetX,
			int targetY, int type, int baseOffset, int variant) {
		this.originX = originX;
		this.originY = originY;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.targetX = targetX;
		this.targetY = targetY;
		hitWidth = 10;
		hitHeight = 10;
		active = true;
		this.baseOffset = baseOffset;
		this.kind = kind;
		this.type = type;
		this.variant = variant;
		// Only kind 1 uses imageIndex. It selects the passengerImages sheet, and in animateDropoff
		// it chooses a baseOffset of 0 or 16.
		if (kind == 1)
			imageIndex = TaxiGame.randomInt(2);
		// If the target matches the origin on both axes, or differs on both, no branch fires and
		// state stays 0. draw then still shows the figure, but drawMoving neither draws nor moves
		// it.
		if (targetX == originX) {
			if (targetY > originY)
				state = 3;
			else if (targetY < originY)
				state = 1;
		} else if (targetY == originY) {
			if (targetX > originX)
				state = 2;
			else if (targetX < originX)
				state = 4;
		}
	}

	public void draw(Graphics g, int viewX, int viewY) {
		if (kind == 0 && state != 100) {
			// The clip is one frame in size at the figure's position, and the sheet is drawn
			// shifted left by offsetX, so only the wanted frame shows through. The clip is then
			// reset to the full 240x320 area.
			g.setClip(originX - viewX, originY - viewY, frameWidth, frameHeight);
			g.drawImage(TaxiGame.wImage, originX - offsetX - viewX, originY - offsetY
					- viewY, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 240, 320);

		} else if (kind == 1 && state != 100) {
			g.setClip(originX - viewX, originY - viewY, frameWidth, frameHeight);
			// frameCounter % 2 alternates between two frames. For example, with frameWidth 16 and
			// frameCounter 3, the sheet moves another 16 pixels left, which exposes the second
			// frame.
			g.drawImage(TaxiGame.passengerImages[imageIndex], originX
					- offsetX - frameWidth * (frameCounter % 2)
					- viewX, originY - offsetY - viewY,
					Graphics.TOP | Graphics.LEFT);

			g.setClip(0, 0, 240, 320);
			// The figure's own counter advances only on even TaxiGame.frameCounter values, so its
			// frames change at half that counter's rate.
			if (TaxiGame.frameCounter % 2 == 0)
				frameCounter++;

		}
	}

	public void animateDropoff(Graphics g, int viewX, int viewY) {
		// Indexed by TaxiGame.destIndex, so that index must be 0 to 9. Each entry is a direction
		// in the same codes that state uses.
		int[] directions = { 1, 3, 2, 3, 1, 4, 4, 4, 4, 4 };
		TaxiGame.destinationMarked = false;
		TaxiGame.pickupRequested = false;
		if (kind == 1) {
			if (imageIndex == 0) {
				baseOffset = 0;
			} else if (imageIndex == 1) {
				baseOffset = 16;
			}
		}
		offsetX = baseOffset;
		offsetY = 0;
		g.setClip(TaxiGame.taxiX - 8, TaxiGame.taxiY, frameWidth, frameHeight);
		g.drawImage(TaxiGame.passengerImagesAlt[kind], TaxiGame.taxiX - 8,
				TaxiGame.taxiY, Graphics.TOP | Graphics.LEFT);

		g.setClip(0, 0, 240, 320);
		// Moves the dropoff point one pixel per call for 15 calls after pickupTicks was last
		// reset, ending 15 pixels from its start. The next call clears the flags and sets
		// finished.
		if (TaxiGame.pickupTicks < 15) {
			TaxiGame.pickupTicks++;
			switch (directions[TaxiGame.destIndex]) {
			case 1:
				dropoffY -= 1;
				break;
			case 2:
				dropoffX += 1;
				break;
			case 3:
				dropoffY += 1;
				break;
			case 4:
				dropoffX -= 1;
			default:
				break;
			}

		} else {
			TaxiGame.dropoffReady = false;
			TaxiGame.droppingOff = false;
			TaxiGame.passengerOnBoard = false;
			finished = true;
		}
	}

	public boolean intersects(Graphics g, int x1, int y1, int w1,
			int h1, int x2, int y2, int w2, int h2) {
		boolean overlap = false;
		// Edges that only touch count as overlapping because the tests use >= and <=. For example,
		// x1 0 with w1 10 overlaps x2 10.
		if (x1 + w1 >= x2 && x1 <= x2 + w2
				&& y1 + h1 >= y2 && y1 <= y2 + h2)
			overlap = true;
		return overlap;
	}

	public boolean hitsPlayer(Graphics g, int viewX, int viewY) {
		// Compares the target's box, in screen coordinates, with the taxi's 14x14 box. taxiX and
		// taxiY are used directly as screen coordinates here, since no view offset is subtracted
		// from them.
		return intersects(g, targetX - viewX, targetY - viewY, hitWidth,
				hitHeight, TaxiGame.taxiX, TaxiGame.taxiY, 14, 14);
	}

	public boolean checkPickup(Graphics g, int viewX, int viewY) {
		// Tests whether the figure's 10x10 box has reached a 12x17 box at its target. On overlap
		// it stops moving and takes state 100, so both draw and drawMoving skip it from then on.
		boolean overlap = intersects(g, originX - viewX, originY - viewY,
				hitWidth, hitHeight, targetX - viewX, targetY - viewY, 12, 17);
		if (overlap) {
			moving = false;
			state = 100;
		}
		return overlap;
	}

	public void drawMoving(Graphics g, int viewX, int viewY) {
		// Sets TaxiGame.stopped on every call, whether or not anything moves.
		TaxiGame.stopped = true;
		if (kind == 0 && moving) {
			switch (state) {
			case 2:
				g.setClip(originX - viewX, originY - viewY, frameWidth,
						frameHeight);
				g.drawImage(TaxiGame.wImage, originX
						- offsetX - frameWidth * frameIndex
						- viewX, originY - offsetY - viewY,
						Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, 240, 320);
				if (TaxiGame.frameCounter % 3 == 0) {
					originX += 4;
					frameIndex++;
					if (frameIndex > 1)
						frameIndex = 0;
				}
				break;
			// Up (state 1) walks with the same frames as down (state 3).
			case 1:
			case 3:
				// Vertical frames come from passengerImagesAlt, and type chooses the column, 16
				// pixels per type.
				offsetX = 16 * type;
				g.setClip(originX - viewX, originY - viewY, frameWidth,
						frameHeight);
				g.drawImage(TaxiGame.passengerImagesAlt[kind], originX
						- offsetX - frameWidth * frameIndex
						- viewX, originY - offsetY - viewY,
						Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, 240, 320);
				if (TaxiGame.frameCounter % 3 == 0) {
					originY += state == 3 ? 4 : -4;
					frameIndex++;
					if (frameIndex > 1)
						frameIndex = 0;
				}
				break;
			case 4:
				g.setClip(originX - viewX, originY - viewY, frameWidth,
						frameHeight);
				// Walking left adds the frame shift instead of subtracting it, so the second frame
				// is taken from the right of offsetX.
				g.drawImage(TaxiGame.wImage, originX
						- offsetX + frameWidth * frameIndex
						- viewX, originY - offsetY - viewY,
						Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, 240, 320);
				if (TaxiGame.frameCounter % 3 == 0) {
					originX -= 4;
					frameIndex++;
					if (frameIndex > 1)
						frameIndex = 0;
				}
			default:
				break;
			}

		} else if (kind == 1 && moving) {
			switch (state) {
			case 2:
				offsetX = 0;
				g.setClip(originX - viewX, originY - viewY, frameWidth,
						frameHeight);
				g.drawImage(TaxiGame.passengerImages[imageIndex], originX
						- offsetX + frameWidth * frameIndex
						- viewX, originY - offsetY - viewY,
						Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, 240, 320);
				if (TaxiGame.frameCounter % 3 == 0) {
					originX += 4;
					frameIndex++;
					if (frameIndex > 1)
						frameIndex = 0;
				}
				break;
			// Up (state 1) walks with the same frames as down (state 3).
			case 1:
			case 3:
				offsetX = 16 * type;
				g.setClip(originX - viewX, originY - viewY, frameWidth,
						frameHeight);
				g.drawImage(TaxiGame.passengerImagesAlt[kind], originX
						- offsetX - frameWidth * frameIndex
						- viewX, originY - offsetY - viewY,
						Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, 240, 320);
				if (TaxiGame.frameCounter % 3 == 0) {
					originY += state == 3 ? 4 : -4;
					frameIndex++;
					if (frameIndex > 1)
						frameIndex = 0;
				}
				break;
			case 4:
				offsetX = 16;
				g.setClip(originX - viewX, originY - viewY, frameWidth,
						frameHeight);
				g.drawImage(TaxiGame.passengerImages[imageIndex], originX
						- offsetX - frameWidth * frameIndex
						- viewX, originY - offsetY - viewY,
						Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, 240, 320);
				if (TaxiGame.frameCounter % 3 == 0) {
					originX -= 4;
					frameIndex++;
					if (frameIndex > 1)
						frameIndex = 0;
				}
			default:
				break;
			}
		}
	}
}
