/*
 * Draws an upload progress label above a bar image that is clipped to the current percentage.
 * setProgress clamps its input to 0..100, rebuilds the label by putting the value in place of %1
 * in the loaded uploading text, and repaints only when the value changed. paint centres the
 * background image across the width and places the label and bar in the height left over after the
 * image and one text line.
 */
package unnamed;

public final class ProgressBar extends Component {

	private int progress;

	/**
	 * Static, so every ProgressBar shows the label last set by any instance.
	 */
	private static String labelText;

	public static final Image2 progressBgImage;

	private static final Font2 labelFont = Font2.createFont(64 >> 1,
			0, 8);

	private static final String uploadingLabel;

	static {
		progressBgImage = Resources.images.getImage("progressBg");
		progressBarImage = Resources.images.getImage("progressBar");

		uploadingLabel = Resources.strings.getString("uploading");
	}

	/**
	 * The static initializer has already loaded progressBarImage, so this is the full bar width at
	 * 100 percent.
	 */
	private int barWidth = progressBarImage.getWidth();

	public ProgressBar() {
		labelText = StringUtil.replace(uploadingLabel, "%1", "0");
		setPreferredSize(new Size(AppRuntime.getInstance().getScreenWidth(), 80));
	}

	public final void setProgress(int value) {
		if (value < 0) {
			value = 0;
		}
		if (value > 100) {
			value = 100;
		}
		boolean isChanged = this.progress != value;
		this.progress = value;
		labelText = StringUtil.replace(uploadingLabel, "%1", value + "");
		if (isChanged) {
			repaint();
		}
	}

	public final void paint(DrawContext g) {
		g.setFont(labelFont);
		g.setColor(0x00000000);
		int textHeight = labelFont.getHeight();
		int yUpTop = (getHeight() - progressBgImage.getHeight() - textHeight);
		int xLeft = (getX() + (getWidth() - progressBgImage.getWidth())
				/ 2);
		int labelY = (getY() + (yUpTop * 2) / 5);
		g.drawString(labelText, xLeft + ((progressBgImage.getWidth() - labelFont
				.measureString(labelText)) >> 1), labelY);

		int posY = (getY() + (yUpTop * 3) / 5 + textHeight);
		int posX = xLeft;
		g.drawImage(progressBgImage, posX, posY);
		posX = (posX + ((progressBgImage.getWidth() - progressBarImage.getWidth()) >> 1));
		// Multiplying before dividing keeps precision: a 200-pixel bar at 45 gives 200 * 45 / 100
		// = 90 pixels visible.
		g.clipRect(posX, getY(), (barWidth * progress / 100),
				getHeight());
		g.drawImage(progressBarImage, posX, posY
				+ (((progressBgImage.getHeight() - progressBarImage.getHeight()) >> 1)));
		// Restores the clip to the component bounds so later painting is not cut to the bar width.
		g.setClip(getX(), getY(), getWidth(), getHeight());
	}

	private static final Image2 progressBarImage;
}
