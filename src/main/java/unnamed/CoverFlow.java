package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import java.util.Vector;

/**
* A cover flow component that displays the channel covers. 
*/
public final class CoverFlow extends Panel implements KeyHandler, Scrollable {

	/** The icon for cover flow to indicate the focus. */
	private Image2 playIcon = null;

	/** The index of the selected item in the list.*/
	private int selectedIndex = 0;

	/** The list of the clips shown on the screen.*/
	private ListItem[] clips = null;

	/** The pivot clip*/
	private ListItem pivotClip = null;

	/** The size of large clips.*/
	private Size largeSize = null;

	/** The size of medium clips.*/
	private Size mediumSize = null;

	/** The size of small clips.*/
	private Size smallSize = null;

	/** Indicate if the frame paths have been laid out.*/
	private boolean laidOut = false;

	/** The animation timer.*/
	private Timer animTimer = new Timer();

	/** The key state: 1 when idle, 2 while animating.*/
	private int state = 1;

	/** The listener of clip frame events.*/
	private FrameListener listener = null;

	/** The front frames of the path.*/
	private Vector frontFrames = new Vector();

	/** The behind frames of the path.*/
	private Vector backFrames = new Vector();

	/** The clip frame images.*/
	private Vector frameImages = new Vector();

	/** The pivot image for animating in one side of the list*/
	private Image2 pivotImage = null;

	/** Space in pixels between two clip.*/
	private int spacing = 0;

	/** Animation frame counter.*/
	private int frameIndex = 0;

	/** The moving direction (1 or 2).*/
	private int direction;

	/** The flag that specifies if the cover flow is paused.*/
	private boolean paused = false;

	/** The flag that indicates if the cover is paint or not.*/
	private boolean painting = false;

	/** The caption*/
	private String caption = null;

	/** The default clip icon*/
	private Image2 defaultImage = null;

	/** The drop shadow image.*/
	private Image2 shadowImage = null;
	
	/** Vertical space reserved when centering the clips*/
	private int padding = 8;

	private int centerIndex;

	/** The offset between the list and the images */
	private int offset = 0;
	
	/** The images to show.*/
	private Image2[] images;
	
	private Object lock = new Object();

	/**
	 * The clips are laid out with corner index 0, so the clip at index 0 is rotated into the
	 * selected position. The component is active only when there is at least one clip.
	 */
	public CoverFlow(Image2[] clips, int index, Size dim) {
		playIcon = Resources.images.getImage("videoplay");
		defaultImage = Resources.images.getImage("defaultClipImage");
		shadowImage = Resources.images.getImage("clipShadow");
		this.layoutClips(clips, 0);
		setPreferredSize(dim);
		setFocusable(clips.length > 0);
	}
	
	public final void setListener(FrameListener l) {
		this.listener = l;
	}
	
	/**
	 * Picks the selected slot from the clip count (0 for 1-2 clips, 1 for 3-4, 2 for 5 or more),
	 * then rotates the list right so the clip at cornerIndex lands in that slot. Null or empty
	 * input leaves the state unchanged.
	 */
	private void layoutClips(Image2[] path, int cornerIndex) {
		if (path == null) return;
		if (path.length <= 0) return;
		
		switch (path.length) {
		case 1:
		case 2:
			selectedIndex = 0;
			break;
		case 3:
		case 4:
			selectedIndex = 1;
			break;
		default:
			selectedIndex = 2;
			break;
		}
		
		// One cached scaled image per clip; a null entry means it still has to be scaled.
		this.images = new Image2[path.length];
		
		// create list for clips.
		clips = new ListItem[path.length];
		for (int index = 0; index < clips.length; index++) {
			clips[index] = new ListItem();
			clips[index].index = index;
			if (path[index] != null) {
				// create a clip
				clips[index].icon = path[index];
				// Here "selected" marks that the clip has its real image; clips left false get the
				// default image and can later be filled by setImage or updateImages.
				clips[index].selected = true;
			} else {
				clips[index].icon = defaultImage;
			}
		}

		// use parameter when center index is specified.
		centerIndex = selectedIndex;
		if (cornerIndex >= 0 && cornerIndex < clips.length) {
			centerIndex = cornerIndex;
		}
		
		// rotate so that the requested clip is at the selected position.
		int rotations;
		// Right rotations needed, kept non-negative; for example, selectedIndex 2, cornerIndex 4,
		// length 6 gives -2 + 6 = 4.
		if ((rotations = selectedIndex - centerIndex) < 0) {
			rotations += clips.length;
		}

		for (int k = 0; k < rotations; k++) {
			ListItem last = clips[clips.length - 1];
			// rotate the clips.
			for (int m = clips.length - 1; m > 0; m--) {
				clips[m] = clips[m - 1];
			}

			clips[0] = last;
		}
	}

	/**
	* Handle key events for rotating the clips.
	*/
	public final void moveKey(final int keyCode) {
		// check the current state.
		if (state != 1) return;
	
		// it is paused?
		if (paused) return;

		// check if clips are null.
		if (clips == null) return;
		
		// we need two clips at least.
		if (clips.length < 2) return;

		// Action 5 moves with direction 1 and action 2 with direction 2; any other action is
		// ignored. Each move cancels the old timer first because a cancelled Timer cannot be
		// scheduled again.
		int action = AppRuntime.getInstance().getGameAction(keyCode);

		// run the animation according to the key code.
		if (action == Canvas.RIGHT) {
			// cancel the previous timer first.
			animTimer.cancel();
			animTimer = new Timer();
			AnimationTask task = new AnimationTask(this);
			task.start(1, 5);
			// Set before scheduling: the task's first run builds the frame cache for this direction.
			direction = 1;
			animTimer.schedule(task, 0L, 100L);
			// Key input is blocked until the animation task sets the state back to 1.
			state = 2;
		} else if (action == Canvas.LEFT) {
			animTimer.cancel();
			animTimer = new Timer();
			AnimationTask task = new AnimationTask(this);
			task.start(2, 5);
			direction = 2;
			animTimer.schedule(task, 0L, 100L);
			state = 2;
		}
	}

	public final void paint(final DrawContext context) {
		// if not layout, do it.
		if (!laidOut) {
			try {
				// The width is split into 12 units; for example, width 240 gives unit 20, a large
				// clip of 120x90, medium 80x60 and small 40x30.
				int unit = getWidth() / 12;

				largeSize = new Size(unit * 6, unit * 6 * 3 / 4);
				mediumSize = new Size(unit << 2, (unit << 2) * 3 / 4);
				smallSize = new Size(unit << 1, (unit << 1) * 3 / 4);

				spacing = unit;

				// calculate the coordinates.
				int baseX = getX();
				int baseY = getY();
				int height = getHeight();

				// Each of the 5 steps moves a clip by a fraction of one unit, so frame 5 ends one
				// step further along.
				int step1 = spacing / 5;
				int step2 = 2 * spacing / 5;
				int step3 = 3 * spacing / 5;
				int step4 = 4 * spacing / 5;

				// calculate the difference between sizes of the clips.
				int dy3 = (mediumSize.getHeight() - smallSize.getHeight()) / 10;
				int dy2 = (largeSize.getHeight() - mediumSize.getHeight()) / 10;
				int dx3 = (mediumSize.getWidth() - smallSize.getWidth()) / 5;
				int dh3 = (mediumSize.getHeight() - smallSize.getHeight()) / 5;
				int dx2 = (largeSize.getWidth() - mediumSize.getWidth()) / 5;
				int dh2 = (largeSize.getHeight() - mediumSize.getHeight()) / 5;
				
				// calculate the start points.
				int y1 = baseY + (height - smallSize.getHeight() - padding) / 2;
				int x2 = baseX + spacing;
				int y2 = baseY + (height - mediumSize.getHeight() - padding) / 2;
				int x3 = baseX + 3 * spacing;
				int y3 = baseY + (height - largeSize.getHeight() - padding) / 2;
				// Slots start at 0, 1, 3, 7 and 10 units, so the large middle clip covers units 3
				// to 9.
				int x4 = baseX + 7 * spacing;
				int y4 = baseY + (height - mediumSize.getHeight() - padding) / 2;
				int x5 = baseX + 10 * spacing;
				int y5 = baseY + (height - smallSize.getHeight() - padding) / 2;

				// calculate the clip frame.
				for (int i = 0; i < 6; i++) {
					Clip[] clips = new Clip[5];
					clips[0] = 
						new Clip(baseX + step1 * i, y1, smallSize);
					clips[1] = 
						new Clip(x2 - step1 * i, y2 + dy3 * i, new Size(mediumSize.getWidth() - dx3 * i, mediumSize.getHeight() - dh3 * i));
					clips[2] = 
						new Clip(x3 - step2 * i, y3 + dy2 * i, new Size(largeSize.getWidth() - dx2 * i, largeSize.getHeight() - dh2 * i));
					clips[3] = 
						new Clip(x4 - step4 * i, y4 - dy2 * i, new Size(mediumSize.getWidth() + dx2 * i, mediumSize.getHeight() + dh2 * i));
					clips[4] = 
						new Clip(x5 - step3 * i, y5 - dy3 * i, new Size(smallSize.getWidth() + dx3 * i, smallSize.getHeight() + dh3 * i));

					// pivot clip(the left hidden)
					Clip pivot = new Clip((x5 - spacing) + step1 * i, y5,
							smallSize);

					// create the frame instance.
					ClipFrame frame = new ClipFrame();
					frame.clips = clips;
					frame.pivot = pivot;

					// add the frame to the list.
					frontFrames.addElement(frame);
				}

				// update start point
				baseX = getX();
				// The same values are recomputed for the direction 2 frames.
				baseY = getY();
				height = getHeight();

				step1 = spacing / 5;
				step2 = 2 * spacing / 5;
				step3 = 3 * spacing / 5;
				step4 = 4 * spacing / 5;

				// calculate the difference between sizes of the clips.
				dy3 = (mediumSize.getHeight() - smallSize.getHeight()) / 10;
				dy2 = (largeSize.getHeight() - mediumSize.getHeight()) / 10;
				dx3 = (mediumSize.getWidth() - smallSize.getWidth()) / 5;
				dh3 = (mediumSize.getHeight() - smallSize.getHeight()) / 5;
				dx2 = (largeSize.getWidth() - mediumSize.getWidth()) / 5;
				dh2 = (largeSize.getHeight() - mediumSize.getHeight()) / 5;

				// calculate the start points.
				y1 = baseY + (height - smallSize.getHeight() - padding) / 2;
				x2 = baseX + spacing;
				y2 = baseY + (height - mediumSize.getHeight() - padding) / 2;
				x3 = baseX + 3 * spacing;
				y3 = baseY + (height - largeSize.getHeight() - padding) / 2;
				x4 = baseX + 7 * spacing;
				y4 = baseY + (height - mediumSize.getHeight() - padding) / 2;
				x5 = baseX + 10 * spacing;
				y5 = baseY + (height - smallSize.getHeight() - padding) / 2;

				// calculate the clip frame.
				for (int i = 0; i < 6; i++) {
					Clip[] clips = new Clip[5];
					clips[0] = new Clip(baseX + step1 * i, y1 - dy3 * i, 
							new Size(smallSize.getWidth() + dx3 * i, smallSize.getHeight() + dh3 * i));
					clips[1] = new Clip(x2 + step2 * i, y2 - dy2 * i, 
							new Size(mediumSize.getWidth() + dx2 * i, mediumSize.getHeight() + dh2 * i));
					clips[2] = new Clip(x3 + step4 * i, y3 + dy2 * i,  
							new Size(largeSize.getWidth() - dx2 * i, largeSize.getHeight() - dh2 * i));
					clips[3] = new Clip(x4 + step3 * i, y4 + dy3 * i, 
							new Size(mediumSize.getWidth() - dx3 * i, mediumSize.getHeight() - dh3 * i));
					clips[4] = new Clip(x5 - step1 * i, y5, 
							smallSize);

					// hidden clip
					Clip pivot = new Clip(baseX + spacing - step1 * i, y1,
							smallSize);

					// create the frame instance.
					ClipFrame frame = new ClipFrame();
					frame.clips = clips;
					frame.pivot = pivot;

					// add the frame to the list.
					backFrames.addElement(frame);
				}

				// update offset
				if (clips != null) {
					// Offset shifts short lists into the middle slots: 1-2 clips start at slot 2,
					// 3-4 at slot 1, so selectedIndex + offset is always slot 2.
					switch (clips.length) {
					case 1:
					case 2:
						offset = 2;
						break;
					case 3:
					case 4:
						offset = 1;
						break;
					default:
						offset = 0;
						break;
					}
				}
			} catch (Exception exp) {
			}

			laidOut = true;
		}

		// if no clips, show caption.
		if (clips == null) {
			// show caption.
			if (caption != null) {
				context.setColor(0x000000);
				context.setFont(Font2.createFont(32, 0, 8));
				context.drawString(caption, getX() + (getWidth() - context.getFont().measureString(caption)) / 2,
						getY() + (getHeight() - context.getFont().getHeight()) / 2);
			}
			return;
		}

		// paused?
		if (paused) return;

		// get the coordinators to draw.
		int mode = state;
		ClipFrame frame;
		Clip[] clips;
		Image2[] frameImgs = null;

		// force to be the stop frame state when the animation has not started.
		if (this.state != 1 && frameIndex == 0) {
			mode = 1;	
		}

		painting = true;
		
		// get the clips to draw.
		if (mode == 1) {
			// stop state
			frame = (ClipFrame) frontFrames.elementAt(0);
			clips = frame.clips;
		} else {
			// animation state
			if (direction == 1) {
				frame =
					(ClipFrame) frontFrames.elementAt(frameIndex);
				clips = frame.clips;
			} else {
				frame = 
					(ClipFrame) backFrames.elementAt(frameIndex);
				clips = frame.clips;
			}

			// retrieve the cooked images.
			frameImgs = (Image2[]) frameImages.elementAt(frameIndex);
		}
		
		// paint the pivot clip if exist.
		if (pivotClip != null && this.clips.length >= 5) {
			if (mode == 1) {
				context.drawImage(
					pivotClip.icon.scale(frame.pivot.getSize().getWidth(),
						frame.pivot.getSize().getHeight()), 
					frame.pivot.getX(), frame.pivot.getY());
			} else {
				context.drawImage(pivotImage, frame.pivot.getX(), frame.pivot.getY());
			}

			paintFrame(context, frame.pivot, false);
		}
		
		// paint left side images.
		for (int index = 0; index < selectedIndex && index < clips.length; index++) {
			// correct the index for the left items.
			int slot = index + offset;
			
			// get the clip frame.
			if (mode == 1) {
				if (images[index] == null) {
					images[index] = this.clips[index].icon.scale(
						clips[slot].getSize().getWidth(),
						clips[slot].getSize().getHeight());
				}
				context.drawImage(images[index], clips[slot].getX(), clips[slot].getY());
			} else {
				context.drawImage(frameImgs[index], 
					clips[slot].getX(), clips[slot].getY());
			}

			paintFrame(context, clips[slot], false);
		}
		
		// paint right side images.
		int last;
		// Never go past the slot array, which has 5 entries.
		if ((last = this.clips.length - 1) > clips.length - 1) {
			last = clips.length - 1;
		}
		for (int index = last; index > selectedIndex; index--) {
			// correct the index for the right items.
			int slot = index + offset;	
			
			if (mode == 1) {
				if (this.clips[index].icon != null) {
					if (images[index] == null) {
						images[index] = this.clips[index].icon.scale(
							clips[slot].getSize().getWidth(),
							clips[slot].getSize().getHeight());
					}
					context.drawImage(images[index], clips[slot].getX(), clips[slot].getY());
				}
			} else {
				context.drawImage(frameImgs[index],
					clips[slot].getX(), clips[slot].getY());
			}

			paintFrame(context, clips[slot], false);
		}

		// correct the selected index when paint.
		int centerSlot = selectedIndex + offset;

		// paint the selected clip and the drop shadow.
		if (mode == 1) {
			Clip centerClip = clips[centerSlot];

			// paint the shadow.
			if (shadowImage != null) {
				context.drawImage(shadowImage, centerClip.getX(), centerClip.getY()
					+ centerClip.getSize().getHeight() + 2);
			}

			// draw the selected clip.
			if (this.clips[selectedIndex].icon != null) {
				if (images[selectedIndex] == null) {
					images[selectedIndex] = this.clips[selectedIndex].icon.scale(
						clips[centerSlot].getSize().getWidth(),
						clips[centerSlot].getSize().getHeight());
				}
				context.drawImage(images[selectedIndex], clips[centerSlot].getX(), clips[centerSlot].getY());
			}
		} else {
			context.drawImage(frameImgs[selectedIndex],
				clips[centerSlot].getX(), clips[centerSlot].getY());
		}

		paintFrame(context, clips[centerSlot], true);

		// draw the play icon for the selected cap.
		if (isFocused() && mode == 1) {
			Clip clip = clips[centerSlot];
			if (playIcon != null) {
				int iconX = clip.getX()
					+ (clip.getSize().getWidth() - playIcon.getWidth()) / 2;
				int iconY = clip.getY()
					+ (clip.getSize().getHeight() - playIcon.getHeight()) / 2;
				context.drawImage(playIcon, iconX, iconY);
			}
		}

		painting = false;
	}

  public final int getSelectedIndex() {
    // Returns the original index of the clip in the selected slot, which changes as the clips
    // rotate.
    if (clips != null) { return clips[selectedIndex].index; }
    return -1;
  }

	public final void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Fills in only a clip that still has the default image and drops its cached scaled image so
	 * it is scaled again.
	 */
	public final void setImage(Image2 icon, int index) {
		if (icon != null && clips != null) {
			for (int i = 0; i < clips.length; i++) {
				if (clips[i].index == index && !clips[i].selected) {
					clips[i].icon = icon;
					clips[i].selected = true;
					images[i] = null;
					break;
				}
			}
		}
	}

	private void paintFrame(final DrawContext context, final Clip clip,
		final boolean selected) {
		int x = clip.getX();
		int y = clip.getY();
		
		// determine the thickness and border color.
		int thickness = 1;
		int edgeColor = 0x60869b;
		if (selected && isFocused()) {
			thickness = 2;
			edgeColor = 0xbbe1f4;
		}
		
		// determine the fill color.
		int fillColor = 0x2e2d2b;
		if (selected && isFocused()) {
			fillColor = 0x1278a8;
		}

		// calculate sizes.
		int s = 1 + thickness - 1 + 1;
		x += s;
		y += s;
		int w = clip.getSize().getWidth() - 2 * s - 1;
		int h = clip.getSize().getHeight() - 2 * s;

		// draw the shadow.
		context.setColor(0x000000);
		for (int k = 0; k <= 0; k++) {
			context.drawRect(x--, y--, w, h);
			w += 2;
			h += 2;
		}
		
		// draw the borders
		context.setColor(edgeColor);
		for (int k = 0; k < thickness; k++) {
			context.drawRect(x--, y--, w, h);
			w += 2;
			h += 2;
		}
		
		// draw the outer line in the fill color.
		context.setColor(fillColor);
		for (int k = 0; k <= 0; k++) {
			context.drawRect(x--, y--, w, h);
			w += 2;
			h += 2;
		}
	}

	public final boolean handleKey(final int keyCode) {
		moveKey(keyCode);
		return true;
	}

	public final KeyFilter getKeyFilter() {
		// Action codes handled by this component.
		int[] keys = { 5, 2, 6 };
		return new KeyFilter(this, keys);
	}
	
	/** Update images of clips that have no image yet and lay out again*/
	public final void updateImages(final VideoInfo[] videos) {
		// Videos are matched by each clip's original index, so both arrays must have the same
		// length.
		if (clips != null && videos != null && clips.length == videos.length) {
			for (int i = 0; i < clips.length; i++) {
				if (!clips[i].selected) {
		  		  if (videos[clips[i].index].getThumbnail() != null) {
		  			  clips[i].icon = videos[clips[i].index].getThumbnail();
		  			  clips[i].selected = true;
		  			  images[i] = null;
		  		  }
				}
			}
		  relayout();
		}
	}

	static Image2[] getImages(CoverFlow flow) {
		return flow.images;
	}

	/**
	 * The value argument is ignored; the index always resets to 0.
	 */
	static int resetFrameIndex(CoverFlow flow, int value) {
		flow.frameIndex = 0;
		return 0;
	}

	static boolean isPainting(CoverFlow flow) {
		return flow.painting;
	}

	static boolean setPaused(CoverFlow flow, boolean paused) {
		flow.paused = paused;
		return paused;
	}

	/**
	 * Runs only at frame 0: it picks the clip that will wrap around (the last one for mode 2,
	 * otherwise the first) and pre-scales the images for frames 1 to 5.
	 */
	static void rebuildFrameCache(CoverFlow flow, int mode) {
		if (flow.frameIndex == 0) {
			flow.pivotClip = null;

			if (mode == 2) {
				flow.pivotClip = new ListItem();
				flow.pivotClip.index = 
						flow.clips[flow.clips.length - 1].index;
				flow.pivotClip.icon = flow.clips[flow.clips.length - 1].icon;
			} else {
				flow.pivotClip = new ListItem();
				flow.pivotClip.index = flow.clips[0].index;
				flow.pivotClip.icon = flow.clips[0].icon;
			}

			if (flow.pivotClip != null) {
				flow.pivotImage = flow.pivotClip.icon.scale(
						flow.smallSize.getWidth(), 
						flow.smallSize.getHeight());
			}

			// create the scaled images for each clip in each frame.
			flow.frameImages.removeAllElements();
			Vector frames;
			if (flow.direction == 1) {
				frames = flow.frontFrames;
			} else {
				frames = flow.backFrames;
			}

			// Frame 0 uses the still path, so its slot is a placeholder that keeps indices aligned
			// with frameIndex.
			flow.frameImages.addElement(null);
			
			// loop through all frames.
			for (int i = 1; i < 6; i++) {
				ClipFrame frame = 
						(ClipFrame) frames.elementAt(i);
				Clip[] slots = frame.clips;
				int length = flow.clips.length;
				if (slots.length < flow.clips.length) {
					length = slots.length;
				}

				Image2[] scaled = new Image2[length];
			
				// loop through all clips.
				for (int k = 0; k < length; k++) {
					if (flow.clips[k].icon != null) {
						scaled[k] = flow.clips[k].icon.scale(
							slots[k + flow.offset].getSize().getWidth(),
							slots[k + flow.offset].getSize().getHeight());
					} else {
						scaled[k] = null;
					}
				}

				flow.frameImages.addElement(scaled);
			}

			synchronized (flow.lock) { }
		}
	}

	static int nextFrameIndex(CoverFlow flow) {
		return flow.frameIndex++;
	}

	static int getFrameIndex(CoverFlow flow) {
		return flow.frameIndex;
	}

	static int getSelected(CoverFlow flow) {
		return flow.selectedIndex;
	}

	static ListItem[] getClips(CoverFlow flow) {
		return flow.clips;
	}

	static int nextSelected(CoverFlow flow) {
		return flow.selectedIndex++;
	}

	static FrameListener getListener(CoverFlow flow) {
		return flow.listener;
	}

	static int previousSelected(CoverFlow flow) {
		return flow.selectedIndex--;
	}

	static Vector getFrameImages(CoverFlow flow) {
		return flow.frameImages;
	}

	static Timer getAnimTimer(CoverFlow flow) {
		return flow.animTimer;
	}

	/**
	 * The value argument is ignored; the state always returns to idle (1).
	 */
	static int setState(CoverFlow flow, int value) {
		flow.state = 1;
		return 1;
	}

	/**
	 * Shifts the clips one place and puts the pivot at the freed end. Two-clip lists are not
	 * rotated.
	 */
	static void rotateClips(CoverFlow flow, int mode) {
		if (flow.clips.length != 2 && flow.pivotClip != null) {
			if (mode == 2) {
				// rotate the clips.
				for (int k = flow.clips.length - 1; k > 0; k--) {
					flow.clips[k] = flow.clips[k - 1];
				}

				flow.clips[0] = flow.pivotClip;
			} else {
				// rotate the clips
				for (int k = 0; k < flow.clips.length - 1; k++) {
					flow.clips[k] = flow.clips[k + 1];
				}
					
				flow.clips[flow.clips.length - 1] = flow.pivotClip;
			}

			flow.pivotClip = null;
		}
	}

	static int setOffset(CoverFlow flow, int offset) {
		flow.offset = offset;
		return offset;
	}
}
