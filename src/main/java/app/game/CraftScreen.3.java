package app.game;
import kairo.android.input.AreaOptions;
import kairo.android.ui.Graphics;

/**
 * 遊び方・メニュー・設定変更・住民情報・建物情報の各画面を描画する。
 */
public final class CraftScreen extends ScreenBase {
	/** 設定項目名 */
	protected static final String[] optionLabels = { "\u753b\u9762", "\uff7d\uff8b\uff9f\uff70\uff84\uff9e", "BGM",
			"\u52b9\u679c\u97f3", "\u753b\u9762\u56de\u8ee2" };
	/** 設定項目ごとの選択肢 */
	protected static final String[][] optionLabels2 = { { "\u63cf\u753b\u512a\u5148", "\u901f\u5ea6\u512a\u5148" },
			{ "\u9ad8\u901f", "\u666e\u901a" }, new String[0], new String[0], { "\u81ea\u52d5", "\u56fa\u5b9a" } };
	/** 設定項目のキー */
	protected static final int[] optionValues = { 393216, 458752, 524288, 589824, 720896 };
	/** 値と選択肢の並びが逆になっている項目 */
	protected static final boolean[] defaults = { true, true, false, false, false };
	// 前回のタブ位置
	private int cursorX;
	/** アニメーションの起点 */
	private int animTick;
	public int lastValue;
	protected boolean visible;
	private Layout.Renderer renderer;
	public int selectedIndex = -1;
	public int count = 0;
	public int pageIndex = 0;
	public boolean needsRedraw;
	// 選択中の項目
	private int counter;

	/**
	 * 現在の画面モードに応じた内容を描画します。
	 *
	 * @param canvas
	 *            描画先
	 */
	private void drawStage(Graphics canvas) {
		canvas.reset();

		// 遊び方
		if (GameState.screenMode == 7) {
			GameState.drawTitle(canvas, 180, 180, 11, localize("\u904a\u3073\u65b9") + " " + (GameState.helpPage + 1) + "/25");
			GameState.drawPanel(canvas, 37, 66, 203, 213);

			// frameCount / 4 % 3 bobs each arrow 0 to 2 px, one step every 4 frames.
			Ui.controls.drawArrow(canvas, 40 - GameState.frameCount / 4 % 3, 48, renderer.images.frames[0], 3, 16);
			Ui.controls.drawArrow(canvas, GameState.frameCount / 4 % 3 + 200, 48, renderer.images.frames[0], 1, 18);
			canvas.setColor(0, 0, 60);
			// Page 24, the last of the 25, shows a fixed screen instead of message lines.
			if (GameState.helpPage == 24) {
				canvas.drawString("\u3053\u306e\u30b2\u30fc\u30e0\u306b\u3064\u3044\u3066", 120.0F, 78.0F, 2);

				int[] pattern = { 0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0, 2, 1, 2, 1, 2, 1, 2, 1, 2,
						1, 2, 1, 2, 1, 0 };
				int tick = GameState.frameCount;
				canvas.setColor(64, 64, 64);
				canvas.fillRect(65.0F, 99.0F, 110.0F, 62.0F);
				canvas.drawRect(66.0F, 100.0F, 108.0F, 60.0F);
				canvas.drawImage(GameState.titleImages[0], 66.0F, 100.0F, 42, 15, 108, 60);
				canvas.drawImage(GameState.titleImages[0], 86.0F, 138.0F, 0, 80, 25, 19);
				GameState.drawSprite(canvas, 89, 128, 90, 0, 21);
				GameState.drawSprite(canvas, 130, 127, 53, 51, GameState.animFrames[GameState.frameCount / 5 % 4] + 6);
				GameState.drawSprite(canvas, 164, 122, 49, 50, 0);
				// This restores state after the sprites so the mascots below draw unaffected.
				canvas.restore();

				GameState.drawMascot(canvas, 45, 126, 5, 0, GameState.frameCount);
				GameState.drawMascot(canvas, 179, 126, 0, 0, GameState.frameCount);

				canvas.drawString(localize("\u5927\u6c5f\u6238\u30bf\u30a6\u30f3\u30ba") + " Lite", 120.0F, 170.0F, 2);
				canvas.drawString("(C)\u30b5\u30f3\u30d7\u30eb\u5de5\u623f", 120.0F, 188.0F, 2);
			} else {
				// 1ページ7行
				String[] message = { "\u3000\u3053\u306e\u30b2\u30fc\u30e0\u306f\u6c5f\u6238\u6642\u4ee3\u306e",
						"\u753a\u958b\u767a\u30b7\u30df\u30e5\u30ec\u30fc\u30b7\u30e7\u30f3\u30b2",
						"\u30fc\u30e0\u3067\u3059\u3002",
						"\u3000\u57ce\u4e0b\u753a\u3092\u767a\u5c55\u3055\u305b\u306a\u304c\u3089",
						"\u4f4f\u6c11\u3092\u6210\u9577\u3055\u305b\u3066\u3001\u5de5\u82b8\u54c1",
						"\u3092\u96c6\u3081\u3066\u65e5\u672c\u4e00\u306e\u7dcf\u77f3\u9ad8\u3092",
						"\u3081\u3056\u3057\u307e\u3057\u3087\u3046\u3002",
						"\u25bc\u30b2\u30fc\u30e0\u306e\u6d41\u308c",
						"\u3000\u5165\u5c45\u52df\u96c6\u3092\u884c\u3044\u4f4f\u6c11\u3092\u5897",
						"\u3084\u3057\u3066\u884c\u304d\u307e\u3059\u3002",
						"\u3000\u5efa\u7269\u306e\u7814\u7a76\u3092\u884c\u3044\u3001\u30de\u30c3",
						"\u30d7\u306b\u914d\u7f6e\u3092\u3057\u3066\u85e9\u5168\u4f53\u306e\u7dcf",
						"\u77f3\u9ad8\u3092\u5897\u3084\u3057\u3066\u3044\u304d\u307e\u3057\u3087", "\u3046\u3002",
						"\u25bc\u77f3\u9ad8\u3068\u306f",
						"\u3000\u5efa\u7269\u3084\u4f4f\u6c11\u306e\u7d4c\u6e08\u4fa1\u5024\u3092",
						"\u793a\u3059\u6570\u5024\u3067\u3059\u3002",
						"\u3000\u5de5\u82b8\u54c1\u306b\u3082\u77f3\u9ad8\u304c\u3042\u308a\u3001",
						"\u5168\u3066\u3092\u5408\u8a08\u3057\u305f\u3082\u306e\u304c\u7dcf\u77f3",
						"\u9ad8\u3068\u3057\u3066\u96c6\u8a08\u3055\u308c\u3001\u6bce\u5e74\u30e9",
						"\u30f3\u30ad\u30f3\u30b0\u304c\u958b\u50ac\u3055\u308c\u307e\u3059\u3002",
						"\u25bc\u4f4f\u6c11\u306e\u52d5\u304d",
						"\u3000\u9053\u3067\u3064\u306a\u304c\u3063\u305f\u304a\u5e97\u306b\u8cb7",
						"\u3044\u7269\u306b\u884c\u304d\u3001\u304a\u91d1\u304c\u306a\u304f\u306a",
						"\u308b\u3068\u50cd\u3044\u3066\u7a3c\u304e\u307e\u3059\u3002",
						"\u3000\u79fb\u52d5\u3067\u304d\u308b\u8ddd\u96e2\u306b\u5236\u9650\u304c",
						"\u3042\u308a\u307e\u3059\u304c\u3001\u4e57\u308a\u7269\u306b\u4e57\u308b",
						"\u3068\u5ef6\u9577\u304c\u51fa\u6765\u307e\u3059\u3002",
						"\u25bc\u4f4f\u6c11\u306e\u50cd\u304f\u5834\u6240",
						"\u3000\u8fb2\u6c11\u306f\u7551\u3067\u3001\u8077\u4eba\u3068\u5546\u4eba",
						"\u306f\u554f\u5c4b\u3067\u50cd\u3044\u3066\u7a3c\u304e\u307e\u3059\u3002",
						"\u3000\u304a\u57ce\u3067\u306f\u5168\u3066\u306e\u8077\u696d\u304c\u53ce",
						"\u5165\u3092\u5f97\u308b\u5834\u5408\u304c\u3042\u308a\u307e\u3059\u3002",
						"\u3000\u8077\u696dLv\u3084\u8077\u5834\u5468\u8fba\u306e\u5efa\u7269",
						"\u306b\u3088\u308a\u53ce\u5165\u306f\u5897\u3048\u307e\u3059\u3002",
						"\u25bc\u4f4f\u6c11\u3092\u5897\u3084\u3059\u306b\u306f",
						"\u3000\u85e9\u306e\u7dcf\u77f3\u9ad8\u3092\u3042\u3052\u3066\u9b45\u529b",
						"\u7684\u306a\u753a\u306b\u3059\u308b\u3068\u591a\u304f\u306e\u4f4f\u6c11",
						"\u304c\u3084\u3063\u3066\u304d\u307e\u3059\u3002",
						"\u3000\u5165\u5c45\u3057\u305f\u571f\u5730\u306e\u77f3\u9ad8\u306b\u5fdc",
						"\u3058\u3066\u85e9\u306b\u73fe\u91d1\u53ce\u5165\u304c\u3082\u305f\u3089",
						"\u3055\u308c\u307e\u3059\u3002", "\u25bc\u4f4f\u6c11\u306e\u30d1\u30e9\u30e1\u30fc\u30bf 1",
						"\u25a0\u77e5\u6075",
						"\u3000\u65b0\u3057\u3044\u5efa\u7269\u3092\u767a\u898b\u3057\u305f\u308a",
						"\u8077\u696dLv\u304c\u4e0a\u304c\u308a\u3084\u3059\u3044\u3002", "\u25a0\u5fe0\u8aa0",
						"\u3000\u9ad8\u3044\u307b\u3069\u52e4\u52c9\u306b\u50cd\u304d\u8ca1\u5e03",
						"\u306e\u4e2d\u8eab\u304c\u5897\u3048\u3084\u3059\u3044\u3002",
						"\u25bc\u4f4f\u6c11\u306e\u30d1\u30e9\u30e1\u30fc\u30bf 2", "\u25a0\u9b45\u529b",
						"\u3000\u5916\u51fa\u3057\u305f\u308a\u3001\u4ed6\u306e\u4f4f\u6c11\u3068",
						"\u96c6\u307e\u308a\u3084\u3059\u304f\u306a\u308b\u3002", "\u25a0\u624d\u80fd",
						"\u3000\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u3084\u5de5\u82b8\u54c1\u3092",
						"\u767a\u898b\u3057\u3084\u3059\u3044\u3002", "\u25bc\u5e74\u8ca2",
						"\u3000\u5e74\u5ea6\u672b\u306b\u4f4f\u6c11\u304b\u3089\u73fe\u91d1\u3067",
						"\u304a\u3055\u3081\u3089\u308c\u307e\u3059\u3002\u4f4f\u5b85\u306e\u5927",
						"\u3055\u3068\u77f3\u9ad8\u306b\u3088\u3063\u3066\u91d1\u984d\u304c\u5897",
						"\u3048\u3066\u3044\u304d\u307e\u3059\u3002",
						"\u3000\u5e74\u8ca2\u3092\u6255\u3063\u3066\u3082\u4f4f\u6c11\u306e\u8ca1",
						"\u5e03\u306f\u6e1b\u308a\u307e\u305b\u3093\u3002",
						"\u25bc\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u3068\u306f",
						"\u300c\u98df\u54c1\u300d\u300c\u6b66\u529b\u300d",
						"\u300c\u6280\u8853\u300d\u300c\u5b66\u554f\u300d",
						"\u3000\u304a\u5e97\u3067\u8cb7\u3044\u7269\u3057\u305f\u308a\u4f4f\u6c11",
						"\u540c\u58eb\u304c\u4f1a\u8a71\u3059\u308b\u3068\u767a\u898b\u3055\u308c",
						"\u3066\u5efa\u7269\u306e\u7814\u7a76\u3084\u5de5\u82b8\u54c1\u306e\u5236",
						"\u4f5c\u306b\u4f7f\u3048\u307e\u3059\u3002", "\u25bc\u753a\u306e\u898f\u6a21",
						"\u3000\u4f4f\u6c11\u3084\u304a\u5e97\u304c\u5897\u3048\u3066\u6a2a\u4e01",
						"\u304c\u591a\u304f\u3042\u308b\u3068\u62e1\u5927\u3057\u307e\u3059\u3002",
						"\u3000\u767a\u898b\u3055\u308c\u308b\u5efa\u7269\u3084\u5de5\u82b8\u54c1",
						"\u304c\u5897\u3048\u3066\u3001\u65c5\u884c\u5ba2\u3082\u591a\u304f\u6765",
						"\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", "",
						"\u25bc\u304a\u5e97\u306e\u30d1\u30e9\u30e1\u30fc\u30bf",
						"\u3000\u4f4f\u6c11\u304c\u304a\u5e97\u306b\u5165\u308b\u3068\u80fd\u529b",
						"\u304c\u6210\u9577\u3057\u300c\u98df\u54c1\u300d\u300c\u6b66\u529b\u300d",
						"\u306a\u3069\u306e\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u3092\u898b\u3064",
						"\u3051\u308b\u4e8b\u304c\u3042\u308a\u307e\u3059\u3002",
						"\u3000\u5229\u7528\u8005\u304c\u5897\u3048\u308b\u3068\u5efa\u7269\u306e",
						"\u30ec\u30d9\u30eb\u304c\u3042\u304c\u308a\u307e\u3059\u3002",
						"\u25bc\u5efa\u7269\u306e\u76f8\u6027",
						"\u3000\u5bb6\u306e\u307e\u308f\u308a\u306b\u4e95\u6238\u3092\u5efa\u3066",
						"\u305f\u308a\u76f8\u6027\u304c\u826f\u3044\u5efa\u7269\u3092\u7f6e\u304f",
						"\u3068\u77f3\u9ad8\u304c\u30a2\u30c3\u30d7\u3057\u307e\u3059\u3002",
						"\u3000\u5bb6\u306e\u307e\u308f\u308a\u306f\u81ea\u7136\u7269\u3092\u3001",
						"\u304a\u5e97\u306e\u5468\u56f2\u306f\u7523\u696d\u3092\u96c6\u3081\u308b",
						"\u3068\u52b9\u679c\u7684\u306a\u3088\u3046\u3067\u3059\u3002",
						"\u25bc\u304a\u57ce\u306e\u7279\u5fb4",
						"\u3000\u5168\u3066\u306e\u8077\u696d\u304c\u53ce\u5165\u3092\u5f97\u3089",
						"\u308c\u8ee2\u8077\u3082\u884c\u3048\u307e\u3059\u3002",
						"\u3000\u9060\u304f\u306e\u7bc4\u56f2\u307e\u3067\u4ed6\u306e\u5efa\u7269",
						"\u3068\u306e\u76f8\u6027\u304c\u767a\u751f\u3057\u3001\u7dcf\u77f3\u9ad8",
						"\u3092\u3042\u3052\u308b\u306e\u306b\u91cd\u8981\u306a\u5f79\u5272\u3092",
						"\u679c\u305f\u3057\u307e\u3059\u3002", "\u25bc\u5de5\u82b8\u54c1\u3068\u306f",
						"\u300c\u864e\u306e\u5c4f\u98a8\u300d\u300c\u897f\u9663\u7e54\u300d\u306a",
						"\u3069\u9ad8\u3044\u77f3\u9ad8\u4fa1\u5024\u3092\u6301\u3064\u7279\u5225",
						"\u306a\u30a2\u30a4\u30c6\u30e0\u3067\u3059\u3002",
						"\u3000\u8077\u4eba\u304c\u5236\u4f5c\u3092\u884c\u3048\u3001\u5b8c\u6210",
						"\u3059\u308b\u3068\u5efa\u7269\u306a\u3069\u306b\u4f7f\u3046\u3053\u3068",
						"\u304c\u3067\u304d\u307e\u3059\u3002", "\u25bc\u5de5\u82b8\u54c1\u306e\u5236\u4f5c",
						"\u3000\u554f\u5c4b\u306e\u307e\u308f\u308a\u306e\u5efa\u7269\u304b\u3089",
						"\u65b0\u3057\u3044\u5de5\u82b8\u54c1\u306e\u8a2d\u8a08\u56f3\u304c\u898b",
						"\u3064\u304b\u308b\u5834\u5408\u304c\u3042\u308a\u307e\u3059\u3002",
						"\u3000\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u3092\u4f7f\u3063\u3066\u5236",
						"\u4f5c\u306b\u6311\u6226\u3057\u77e5\u6075\u3084\u624d\u80fd\u304c\u9ad8",
						"\u3044\u3068\u6210\u529f\u7387\u3082\u3042\u304c\u308a\u307e\u3059\u3002",
						"\u25bc\u5de5\u82b8\u54c1\u306e\u4f7f\u7528",
						"\u3000\u304a\u5e97\u3084\u4f4f\u6c11\u306b\u4f7f\u3046\u3068\u77f3\u9ad8",
						"\u3084\u8ca1\u5e03\u306e\u4e2d\u8eab\u304c\u5897\u3048\u308b\u3053\u3068",
						"\u304c\u3042\u308a\u307e\u3059\u3002",
						"\u3000\u30ec\u30d9\u30eb\u3092\u4e0a\u3052\u308b\u3068\u4fa1\u5024\u306b",
						"\u78e8\u304d\u304c\u304b\u304b\u308a\u6b8b\u308a\u30d1\u30ef\u30fc\u3082",
						"\u56de\u5fa9\u3057\u307e\u3059\u3002", "\u25bc\u65c5\u884c\u8005",
						"\u3000\u5168\u56fd\u3092\u5de1\u3063\u3066\u3044\u308b\u65c5\u4eba\u304c",
						"\u85e9\u3092\u8a2a\u308c\u307e\u3059\u3002",
						"\u3000\u6a2a\u4e01\u3084\u5de5\u82b8\u54c1\u304c\u591a\u3044\u307b\u3069",
						"\u65c5\u5ba2\u306f\u5897\u3048\u3001\u76ee\u7684\u3092\u9054\u6210\u3059",
						"\u308b\u3068\u30b9\u30c6\u30ad\u306a\u30d7\u30ec\u30bc\u30f3\u30c8\u3092",
						"\u3082\u3089\u3048\u307e\u3059\u3002", "\u25bc\u8077\u696d\u306b\u3064\u3044\u3066 1",
						"\u25a0\u8fb2\u6c11",
						"\u3000\u7551\u3067\u50cd\u304d\u80fd\u529b\u3082\u5e73\u5747\u7684\u306a",
						"\u4eba\u3005\u3067\u3059\u3002", "\u25a0\u8077\u4eba",
						"\u3000\u624d\u80fd\u304c\u9ad8\u3081\u3067\u5de5\u82b8\u54c1\u304c\u5236",
						"\u4f5c\u3067\u304d\u307e\u3059\u3002", "\u25bc\u8077\u696d\u306b\u3064\u3044\u3066 2",
						"\u25a0\u5546\u4eba",
						"\u3000\u4f7f\u3046\u304a\u91d1\u304c\u591a\u304f\u306a\u308a\u3001\u3088",
						"\u304f\u50cd\u304f\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", "\u25a0\u6b66\u58eb",
						"\u3000\u304a\u57ce\u3067\u50cd\u304d\u5bb6\u306e\u77f3\u9ad8\u304c\u591a",
						"\u3044\u3002\u57ce\u304c\u9060\u3044\u3068\u7551\u3067\u50cd\u304f\u3002",
						"\u25bc\u6a2a\u4e01\u3068\u306f",
						"\u3000\u76f8\u6027\u306e\u826f\u3044\u5efa\u7269\u3092\u8fd1\u304f\u306b",
						"\u96c6\u3081\u308b\u3068\u767a\u751f\u3057\u307e\u3059\u3002",
						"\u3000\u5468\u56f2\u306b\u3042\u308b\u5efa\u7269\u3092\u5dfb\u304d\u8fbc",
						"\u307f\u5efa\u7269\u306e\u77f3\u9ad8\u3084\u5546\u54c1\u4fa1\u683c\u304c",
						"\u5927\u5e45\u306b\u30d1\u30ef\u30fc\u30a2\u30c3\u30d7\u3057\u3066\u753a",
						"\u304c\u767a\u5c55\u3057\u3084\u3059\u304f\u306a\u308a\u307e\u3059\u3002",
						"\u25bc\u30b2\u30fc\u30e0\u306e\u30b3\u30c4",
						"\u3000\u6700\u521d\u306f\u7121\u7406\u3092\u305b\u305a\u306b\u8cc7\u91d1",
						"\u3084\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u306e\u4f7f\u3044\u9053\u306b",
						"\u6ce8\u610f\u3092\u3057\u307e\u3057\u3087\u3046\u3002",
						"\u3000\u4f4f\u6c11\u304c\u5897\u3048\u3066\u304d\u305f\u3089\u76f8\u6027",
						"\u306e\u826f\u3044\u5efa\u7269\u3084\u6a2a\u4e01\u3092\u5efa\u3066\u3066",
						"\u5546\u54c1\u4fa1\u683c\u3092\u3042\u3052\u307e\u3057\u3087\u3046\u3002",
						"\u25bc\u30a8\u30f3\u30c7\u30a3\u30f3\u30b0",
						"\u3000\u30b2\u30fc\u30e0\u304c 16\u5e743\u6708\u672b\u306b\u306a",
						"\u308b\u3068\u8fce\u3048\u307e\u3059\u3002\u3053\u3053\u307e\u3067\u306e",
						"\u6700\u9ad8\u8cc7\u91d1\u3068\uff78\uff98\uff71\uff8e\uff9f\uff72\uff9d\uff84\u306f\u30cf\u30a4",
						"\u30b9\u30b3\u30a2\u306b\u767b\u9332\u3067\u304d\u307e\u3059\u3002",
						"\u3000\u305d\u306e\u5f8c\u3082\u305a\u3063\u3068\u30b2\u30fc\u30e0\u306f",
						"\u7d9a\u3051\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002",
						"\u25bc\u305d\u306e\u4ed6",
						"\u3000\u30a8\u30f3\u30c7\u30a3\u30f3\u30b0\u6642\u306e\u30d1\u30e9\u30e1",
						"\u30fc\u30bf\u306e\u4e00\u90e8\u306f\u6b21\u56de\u30d7\u30ec\u30a4\u306b",
						"\u3082\u5f15\u304d\u7d99\u304c\u308c\u307e\u3059\u3002",
						"\u3000\u30b2\u30fc\u30e0\u3092\u9032\u3081\u308b\u3068\u79d8\u5bc6\u306e",
						"\u7279\u5225\u30ad\u30e3\u30e9\u304c\u65c5\u4eba\u3068\u3057\u3066\u767b",
						"\u5834\u3059\u308b\u304b\u3082\u3057\u308c\u307e\u305b\u3093\u3002" };

				// お城のページにはアイコンを添える
				if (message[GameState.helpPage * 7].indexOf("\u25bc\u304a\u57ce") >= 0) {
					// The icon goes at x 123 in portrait and x 186 in landscape.
					final int x = 123 + (isPortrait() ? 0 : 63);
					canvas.drawImage(GameState.iconSheet, x, 75.0F, 53, 58, 15, 15);
				}

				for (int i = 0; i < 7; i++) {
					// Help text is 7 lines per page. A page with no text left shows only a
					// placeholder on its first line.
					if (message.length > GameState.helpPage * 7 + i) {
						// Lines start at y 78 and are 18 px apart, so they run from 78 to 186.
						canvas.drawString(message[GameState.helpPage * 7 + i], 48.0F, (float) (i * 18 + 79 + 11 - 12));
					} else if (i == 0) {
						canvas.drawString("\u904a\u3073\u65b9\u306f\u5de5\u4e8b\u4e2d\u3067\u3059", 48.0F,
								(float) (i * 18 + 79 + 11 - 12));
					}
				}
			}
		}

		// The screen modes are checked independently, but only one can match at a time.
		if (GameState.screenMode == 8) {
			drawItemList(canvas, new String[] { "\u4f4f\u6c11\u305f\u3061", "\u57ce\u4e0b\u753a", "\u5efa\u7269\u4e00\u89a7",
					"\u53ce\u652f\u60c5\u5831" }, count, pageIndex, GameState.cursorIndex);
		}

		// 設定画面
		if (GameState.screenMode == 9) {
			GameState.drawTitle(canvas, 210, 193, 0, "\u8a2d\u5b9a\u5909\u66f4");
			GameState.drawPanel(canvas, 21, 50, 219, 176);
			// Only indices 6 to 9 are read. They give labelx1 29, a first labely of 61, labelx2 94
			// and labelx3 206, and the 24 px row step puts the five rows at 61, 85, 109, 133 and
			// 157.
			int[] pos = { 43, 225, 213, 15, 200, 200, 51, 221, 176, 19 };

			int labelx1 = pos[9] + 10;
			int labely = pos[6] + 10;
			int labelx2 = labelx1 + 65;
			int labelx3 = pos[7] - 15;

			for (int i = 0; i < 5; i++) {
				// The highlight width depends on the label: 36 by default, 54 for items 2 and 3,
				// and 48 for item 4. Portrait adds 2, and landscape always uses 56.
				int selectedWidth = 36;
				if (i == 2 || i == 3) {
					selectedWidth = 54;
				} else if (i == 4) {
					selectedWidth = 48;
				}

				// 選択項目の背景
				if (counter == i) {
					canvas.setColor(159, 189, 255);
					if (isPortrait()) {
						selectedWidth += 2;
						canvas.fillRect(labelx1 - 1, labely - 1, selectedWidth, 14.0F);
					} else {
						canvas.fillRect(labelx1 - 1, labely - 1, 56.0F, 14.0F);
					}
				}

				final int px = labelx1 + 30;
				// This is a row-wide area that starts 120 px off the left edge and reaches px. Its
				// id carries the row index in the low bits (0x20000 | i), and the choice areas
				// below target that same id.
				Ui.controls.addArea(canvas, 6, -120, labely - 6, px + 120, 24, 0x20000 | i);

				// 設定項目名を描画
				canvas.setColor(30, 30, 30);
				canvas.drawString(optionLabels[i], (float) labelx1, (float) labely);

				// 0 is the value used when the key has no stored value.
				int value = readSetting(optionValues[i], 0);
				// For items flagged in defaults, the stored value is flipped before display: 0
				// shows as 1 and 1 shows as 0. Java's remainder also maps -1 to 0 and 2 to 1.
				if (defaults[i]) {
					value++;
					value %= 2;
				}

				// 選択肢(音量以外)
				if (i != 2 && i != 3) {

					// Items 2 and 3 have no choices and use the number and slider branch below.
					for (int j = 0; j < optionLabels2[i].length; j++) {
						int[] n = renderer.columnBounds(labelx2, labelx3, j);

						boolean b = false;
						// 画面回転
						if (i == 4) {
							// The rotation item is never flipped. A stored -1 highlights choice 0,
							// and any other value highlights choice 1.
							if (j == 0 && value == -1) {
								b = true;
							}
							if (j == 1 && value != -1) {
								b = true;
							}
						} else if (value == j) {
							b = true;
						}

						if (b) {
							canvas.setColor(159, 189, 255);
							// The 54 px box starts 27 px left of the column centre, so it is
							// centred on the choice text drawn at that centre.
							canvas.fillRect(n[0] + (n[1] - n[0]) / 2 - 26 - 1, labely - 1, 54.0F, 14.0F);
						}

						canvas.setColor(30, 30, 30);

						// 速度優先(無効)
						if (i == 1 && j == 0 && renderer.settings.values[11] == 0) {
							canvas.setColor(128, 128, 128);
						}
						// 自動回転
						if (i == 4 && j == 0) {
							canvas.setColor(128, 128, 128);
						}

						canvas.drawString(optionLabels2[i][j], n[0] + (n[1] - n[0]) / 2, labely, 2);

						int selection;

						// 画面回転
						if (i == 4) {
							selection = j == 0 ? -1 : deviceInfo.orientation();

							if (i == 4 && j == 0) {
								selection = deviceInfo.orientation();
							}
						} else {
							// This writes the mirror of j for flipped items, so that reading it
							// back and flipping again highlights the same choice j.
							selection = defaults[i] ? (j + 1) % 2 : j;

							// 速度優先(無効)
							if (i == 1 && j == 0 && renderer.settings.values[11] == 0) {
								selection = 0;
							}
						}

						// 選択肢のタッチ範囲
						if (j == 0) {
							// The first choice's area runs from px to 2 px past its column's right
							// edge. Every later choice runs from 2 px left of its column to 240 px
							// wide, which covers the rest of the row.
							Ui.controls.addArea(canvas, 6, px, labely - 6, n[1] + 2 - px, 24, settingAction(optionValues[i], selection),
									AreaOptions.of().target(0x20000 | i));
						} else {
							Ui.controls.addArea(canvas, 6, n[0] - 2, labely - 6, 240, 24, settingAction(optionValues[i], selection),
									AreaOptions.of().target(0x20000 | i));
						}
					}

					// animTick % 20 / 5 steps through 0 to 3 every 5 ticks. The left arrow moves
					// left and the right arrow moves right by that amount.
					renderer.images.draw(canvas, labelx2 - 7 - animTick % 20 / 5, labely + 4, 0, 3);
					renderer.images.draw(canvas, labelx3 + 0 + animTick % 20 / 5, labely + 4, 0, 1);
				} else {
					// 数値
					canvas.setRgb(Graphics.rgb(30, 30, 30));
					canvas.drawNumber((long) value, (float) (labelx2 - 12), (float) labely);

					// スライダーバー
					Ui.controls.addArea(canvas, 21, px, labely - 6, labelx2 + 20 - px, 24, 0x20000 | i, AreaOptions.of().target(65552));
					Ui.controls.addArea(canvas, 20, labelx3 - 20, labely - 6, 240, 24, 0x20000 | i, AreaOptions.of().target(65554));
					// The slider area spans labelx2+25 to labelx3-25. With the fixed layout that
					// is x 119, 62 px wide, and its origin is passed in screen coordinates for
					// drag tracking. Its id is the setting key itself, not the row id.
					Ui.controls.addArea(canvas, 19, labelx2 + 25, labely - 6, labelx3 - labelx2 - 50, 24, optionValues[i],
							AreaOptions.of(canvas.getOriginX() + labelx2 + 25, canvas.getOriginY(), labelx3 - labelx2 - 50).flags(4)
									.target(0x20000 | i));
				}

				labely += 24;
			}

			// 選択中の項目の説明
			int y = addPadding(pos[8]);
			if (counter == 0) {
				canvas.setRgb(Graphics.rgb(30, 30, 30));
				canvas.drawString("\u901f\u5ea6\u512a\u5148\u306b\u3059\u308b\u3068\u4e00\u90e8\u306e\u6f14\u51fa\u3084", pos[9] + 15, y, 17);
				canvas.drawString("\u8868\u793a\u304c\u524a\u9664\u3055\u308c\u307e\u3059", pos[9] + 15, y += 18, 17);
			} else if (counter == 1) {
				canvas.setRgb(Graphics.rgb(30, 30, 30));
				canvas.drawString("\u30b2\u30fc\u30e0\u306e\u52d5\u4f5c\u901f\u5ea6\u3092\u5909\u66f4\u3057\u307e\u3059", pos[9] + 15, y, 17);
				canvas.setRgb(Graphics.rgb(200, 0, 0));
				canvas.drawString("\uff79\uff9e\uff70\uff91\u3092\uff78\uff98\uff71\u3059\u308b\u3068\u5909\u66f4\u3067\u304d\u307e\u3059",
						pos[9] + 15, y += 18);
			} else if (counter == 2 || counter == 3) {
				canvas.setRgb(Graphics.rgb(30, 30, 30));
				canvas.drawString("\u30b2\u30fc\u30e0\u4e2d\u306e\u30dc\u30ea\u30e5\u30fc\u30e0\u3092", pos[9] + 15, y, 17);
				canvas.drawString("\u8a2d\u5b9a\u3057\u307e\u3059", pos[9] + 15, y += 18, 17);
			} else if (counter == 4) {
				canvas.setRgb(Graphics.rgb(255, 30, 30));
				canvas.drawString("\u6a2a\u753b\u9762\u30e2\u30fc\u30c9\u306f", pos[9] + 15, y, 17);
				canvas.drawString("\u6b63\u5f0f\u7248\u3067\u3054\u5229\u7528\u9802\u3051\u307e\u3059!!", pos[9] + 15, y += 18, 17);
			}
		}

		// 住民情報
		if (GameState.screenMode == 10) {
			if (GameState.residentViewMode == 0) {
				GameState.drawTitle(canvas, 220, 170, 11, localize("\u4f4f\u6c11\u60c5\u5831") + "  "
						+ GameState.personNames[GameState.residentPerson[GameState.selectedResident]]);
			} else {
				// In challenger mode, selectedResident is overwritten from challengerList every
				// frame. This must come before every read of selectedResident below.
				GameState.selectedResident = GameState.challengerList[GameState.subCursor];
				// 挑戦する職人の番号
				GameState.drawTitle(canvas, 220, 170, 11, localize("\u8077\u4eba\u304c\u5236\u4f5c\u306b\u6311\u6226") + " "
						+ (GameState.subCursor + 1) + "/" + GameState.challengerCount);
				// The page arrows appear only when there is more than one challenger to flip
				// through.
				if (GameState.challengerCount > 1) {
					Ui.controls.drawArrow(canvas, 24 - GameState.frameCount / 4 % 3, 53, renderer.images.frames[0], 3, 16);
					Ui.controls.drawArrow(canvas, GameState.frameCount / 4 % 3 + 214, 53, renderer.images.frames[0], 1, 18);
				}
			}

			GameState.drawPanel(canvas, 17, 85, 219, 195);

			// 選択位置管理
			if (GameState.cursorIndex != counter - cursorX || GameState.tabIndex != cursorX) {
				cursorX = GameState.tabIndex;
				counter = GameState.cursorIndex + cursorX;
			}

			// スクロールバー
			Ui.controls.addArea(canvas, 12, 220, 86, 3, 107, 262144, AreaOptions.of(new int[] { 2, 1, 131072 }).flags(4));

			if (GameState.tabIndex == 0) {
				// 住居の絵の背景
				canvas.setColor(255, 255, 220);
				canvas.fillRect(28.0F, 94.0F, 93.0F, 53.0F);
				canvas.setColor(255, 255, 220);
				canvas.fillRect(28.0F, 148.0F, 93.0F, 17.0F);
				canvas.drawRect(28.0F, 94.0F, 93.0F, 53.0F);
				// A negative residentBuilding means no home, so no picture is drawn.
				if (GameState.residentBuilding[GameState.selectedResident] >= 0) {
					int py = 0;
					// Shape 1 shifts the picture 15 px right and shape 2 shifts it 15 px left.
					if (GameState.buildingShape[GameState.buildingKind[GameState.residentBuilding[GameState.selectedResident]]] == 1) {
						py = 15;
					} else if (GameState.buildingShape[GameState.buildingKind[GameState.residentBuilding[GameState.selectedResident]]] == 2) {
						py = -15;
					}
					GameState.drawBuilding(canvas, 42 + py, 105, GameState.buildingKind[GameState.residentBuilding[GameState.selectedResident]]);
				}

				canvas.restore();

				GameState.drawSprite(canvas, 86, 114, GameState.residentLook[GameState.selectedResident],
						GameState.residentVariant(GameState.selectedResident), GameState.animFrames[GameState.frameCount / 6 % 4] + 3);

				if (GameState.residentViewMode == 0) {
					// 注意書き
					if (GameState.subCursor == 0) {
						// When buildingCounts[26] is 0, the job change button label is grey and
						// the hint text is different.
						if (GameState.buildingCounts[26] == 0) {
							canvas.setColor(30, 30, 30);
							canvas.drawString("\u304a\u57ce\u304c\u3042\u308b\u3068\u8ee2\u8077\u3067\u304d\u307e\u3059", 120.0F, 198.0F, 2);
						} else {
							canvas.setColor(60, 100, 200);
							canvas.drawString("\u4e0a\u4e0b\u3067\u79fb\u52d5 \u6c7a\u5b9a\u3067\u8ee2\u8077\u3057\u307e\u3059", 120.0F, 198.0F, 2);
						}
					} else {
						canvas.setColor(60, 100, 200);
						canvas.drawString("\u6c7a\u5b9a\u3067\u5de5\u82b8\u54c1\u3092\u4f7f\u7528\u3057\u307e\u3059", 120.0F, 198.0F, 2);
					}

					// 選択中のボタンの背景と矢印
					canvas.setColor(255, 177, 159);
					// The two buttons are 96 px apart: subCursor 0 is at x 33 and 1 is at x 129.
					// They match the two areas below, whose ids differ only in the lowest bit.
					canvas.fillRect(GameState.subCursor * 96 + 33, 171.0F, 78.0F, 14.0F);
					// The arrow sits at the button's right end (x + 78) and bobs 0 to 2 px left.
					canvas.drawImage(GameState.uiSheet, GameState.subCursor * 96 + 33 + 72 + 6 - GameState.frameCount / 5 % 3, 173.0F, 66, 0, 16, 10);

					Ui.controls.addArea(canvas, 3, 33, 171, 78, 14, 983040);
					Ui.controls.addArea(canvas, 3, 129, 171, 78, 14, 983041);

					canvas.setColor(30, 30, 30);
					if (GameState.buildingCounts[26] == 0) {
						canvas.setColor(100, 100, 100);
					}
					canvas.drawString("\u8077\u696d\u3092\u5909\u66f4", 72.0F, 172.0F, 2);

					canvas.setColor(30, 30, 30);
					canvas.drawString("\u5de5\u82b8\u54c1\u3092\u4f7f\u3046", 168.0F, 172.0F, 2);
				} else if (GameState.residentViewMode == 1) {
					GameState.drawCraftInfo(canvas, 94, 92, 57);

					canvas.setColor(30, 30, 30);
					canvas.drawString(localize("<0>\u3055\u3093\u304c\u6311\u6226\u3057\u307e\u3059",
							localize(GameState.personNames[GameState.residentPerson[GameState.selectedResident]])), 120.0F, 172.0F, 2);

					// 決定ボタン
					canvas.setColor(255, 177, 159);
					canvas.fillRect(52.0F, 197.0F, 136.0F, 14.0F);
					canvas.drawImage(GameState.uiSheet, GameState.frameCount / 6 % 2 + 185, 200.0F, 66, 0, 16, 10);

					canvas.setColor(30, 30, 30);
					if (GameState.craftProgress[GameState.selectedCraft] == 0) {
						canvas.drawString("\u6c7a\u5b9a\u3067\u5236\u4f5c\u958b\u59cb", 120.0F, 198.0F, 2);
					} else {
						canvas.drawString("\u6c7a\u5b9a\u3067\uff9a\uff8d\uff9e\uff99\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F, 2);
					}

					Ui.controls.addArea(canvas, 2, 52, 197, 136, 14, 131072, AreaOptions.of());
				}

				// パラメータ
				canvas.setColor(224, 255, 224);
				canvas.fillRect(128.0F, 94.0F, 80.0F, 71.0F);
				for (int i = 0; i < 4; i++) {
					canvas.setColor(60, 100, 200);
					// Stat rows are 18 px apart, with labels at y 95, 113, 131 and 149.
					canvas.drawString(GameState.statNames[i], 148.0F, (float) (i * 18 + 107 - 12));
					canvas.drawImage(GameState.iconSheet, 128.0F, i * 18 + 108 - 10 - 4, i * 16, 0, 16, 16);
					canvas.setColor(30, 30, 30);
					GameState.drawValue(canvas, 202, i * 18 + 108 - 11, GameState.residentStat(GameState.residentPerson[GameState.selectedResident], i), 0, 1);
				}

				canvas.setColor(60, 100, 200);
				canvas.drawString("\u77f3\u9ad8", 36.0F, 150.0F);

				// Category 1 homes show the resident's own yield, and others show the building's
				// yield.
				if (GameState.buildingCategory[GameState.buildingKind[GameState.residentBuilding[GameState.selectedResident]]] == 1) {
					GameState.drawNumber(canvas, 110, 152, GameState.residentYield(GameState.selectedResident), 0, 1, 3);
				} else {
					GameState.drawNumber(canvas, 110, 152, GameState.buildingYield(GameState.residentBuilding[GameState.selectedResident]), 0, 1, 3);
				}

				// 職業名とLV
				canvas.drawString(GameState.jobNames[GameState.residentJob[GameState.selectedResident]], 32.0F, 70.0F);
				canvas.drawImage(GameState.uiSheet, 79.0F, 72.0F, 77, 10, 16, 10);
				// Level digits are picked from the sheet by level. For example, level 3 reads x
				// 161, y 20, and level 7 reads x 201, y 32.
				canvas.drawImage(GameState.uiSheet, 96.0F, 71.0F,
						GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]] * 10 + 131,
						GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]] / 5 * 12 + 20, 10, 12);

				// 所持金
				canvas.setColor(60, 100, 200);
				canvas.drawStyledString(font("11,-12,+1"), "\u8ca1\u5e03", 130.0F, 70.0F);
				GameState.drawValue(canvas, 212, 72, GameState.residentWallet[GameState.selectedResident], 1, 1);
				canvas.drawImage(GameState.iconSheet, 155.0F, 70.0F, 39, 59, 14, 13);
			} else if (GameState.tabIndex == 1) {
				// 経験した職業
				canvas.setColor(60, 100, 200);
				canvas.drawString("\u7d4c\u9a13\u3057\u305f\u8077\u696d\u3068\u4f7f\u3048\u308b\u4e57\u308a\u7269", 120.0F, 70.0F, 2);

				canvas.setColor(30, 30, 30);
				for (int i = 0; i < 5; i++) {
					if (GameState.residentJob[GameState.selectedResident] == i) {
						// 現在の職業の背景
						canvas.setColor(168, 255, 168);
						// The current job's highlight is 1 px larger than the row background on
						// each side.
						canvas.fillRect(23.0F, (i + 1) * 19 + 90 + 0 - 12 - 2 - 1, 76.0F, 18.0F);
					}
					// Jobs with level 0 are drawn greyed only for indices 0 to 3. Job 4 stays
					// hidden until it has a level.
					if (GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][i] == 0) {
						if (i <= 3) {
							// 未経験
							canvas.setColor(255, 245, 255);
							canvas.fillRect(24.0F, (i + 1) * 19 + 90 + 0 - 12 - 2, 74.0F, 16.0F);
							canvas.setColor(200, 200, 200);
							canvas.drawString(GameState.jobNames[i], 26.0F, (float) ((i + 1) * 19 + 90 + 0 - 12));
						}
					} else {
						canvas.setColor(255, 245, 255);
						canvas.fillRect(24.0F, (i + 1) * 19 + 90 + 0 - 12 - 2, 74.0F, 16.0F);
						canvas.setColor(60, 100, 200);
						canvas.drawString(GameState.jobNames[i], 26.0F, (float) ((i + 1) * 19 + 90 + 0 - 12));
					}

					if (GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][i] > 0) {
						// LV
						canvas.setColor(30, 30, 30);
						canvas.drawImage(GameState.uiSheet, 72.0F, (i + 1) * 19 + 90 + 0 - 12 + 2, 77, 10, 13, 10);
						canvas.drawImage(GameState.uiSheet, 86.0F, (i + 1) * 19 + 90 + 0 - 12 + 1,
								GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][i] * 10 + 131,
								GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][i] / 5 * 12 + 20, 10, 12);
					}
				}

				// 乗り物の数(後で最大移動距離にも使う)
				int lh = 0;
				for (int i = 0; i < 3; i++) {
					// 乗り物表示枠
					canvas.setColor(224, 255, 225);
					canvas.fillRect(107.0F, i * 31 + 95, 102.0F, 30.0F);
					canvas.drawRect(108.0F, i * 31 + 95 + 1, 100.0F, 28.0F);

					// Vehicle slots 1 to 3 are shown in rows 0 to 2, and slot 0 is not listed.
					if (GameState.residentVehicles[GameState.selectedResident][i + 1] > 0) {
						lh++;
						if (i == 0) {
							GameState.drawSprite(canvas, 120, 97, GameState.residentLook[GameState.selectedResident],
									GameState.residentVariant(GameState.selectedResident), GameState.animFrames[GameState.frameCount / 4 % 4] + 106);
							canvas.setColor(60, 100, 200);
							canvas.drawString("\u304a\u99ac", 152.0F, 96.0F);
							canvas.setColor(30, 30, 30);
							canvas.drawStyledString(font("11,+2,+1"), "\u8ddd\u96e2 +10", 206.0F, 111.0F, 4);
						}
						if (i == 1) {
							GameState.drawSprite(canvas, 120, 126, GameState.residentLook[GameState.selectedResident],
									GameState.residentVariant(GameState.selectedResident), GameState.animFrames[GameState.frameCount / 3 % 4] + 166);
							canvas.setColor(60, 100, 200);
							canvas.drawString("\u767d\u99ac", 152.0F, 127.0F);
							canvas.setColor(30, 30, 30);
							canvas.drawStyledString(font("11,+2,+1"), "\u8ddd\u96e2 +20", 206.0F, 142.0F, 4);
						}
						if (i == 2) {
							GameState.drawSprite(canvas, 120, 159, GameState.residentLook[GameState.selectedResident],
									GameState.residentVariant(GameState.selectedResident), GameState.frameCount / 6 % 2 + 294);
							canvas.setColor(60, 100, 200);
							canvas.drawString("\u81ea\u52d5\u8eca", 152.0F, 158.0F);
							canvas.setColor(30, 30, 30);
							canvas.drawStyledString(font("11,+2,+1"), "\u8ddd\u96e2  \u221e", 203.0F, 173.0F, 4);
						}
					}
					// State is restored after each vehicle row so sprite drawing doesn't carry
					// over.
					canvas.restore();
				}

				if (lh == 0) {
					canvas.setColor(30, 30, 30);
					canvas.drawString("\u4e57\u308a\u7269\u306a\u3057", 160.0F, 104.0F, 2);
				}

				canvas.setColor(60, 100, 200);
				canvas.drawStyledString(font(",-6"), "\u79fb\u52d5\u8ddd\u96e2\u3000\u6b69\u304d", 26.0F, 198.0F);
				canvas.drawString("\u6700\u5927", 152.0F, 198.0F);

				canvas.setColor(30, 30, 30);
				GameState.drawNumber(canvas, 127, 200, GameState.moveDistance(GameState.selectedResident, 0), 0, 1, 0);
				// Portrait and landscape use different unit images at the same spot.
				if (isPortrait()) {
					canvas.drawImage(GameState.uiSheet, 128.0F, 201.0F, 94, 10, 16, 9);
				} else {
					canvas.drawImage(GameState.uiSheet, 128.0F, 201.0F, 44, 72, 16, 9);
				}

				// 最大移動距離
				for (int i = 0; i < 4; i++) {
					// This takes the largest of moveDistance 0 to 3. lh starts from the vehicle
					// count, so it is never below that.
					if (lh < GameState.moveDistance(GameState.selectedResident, i)) {
						lh = GameState.moveDistance(GameState.selectedResident, i);
					}
				}
				// 999 is drawn as the infinity symbol instead of a number.
				if (lh == 999) {
					// 無限
					canvas.drawString("\u221e", 198.0F, 198.0F, 4);
				} else {
					GameState.drawNumber(canvas, 195, 200, lh, 0, 1, 0);
					if (isPortrait()) {
						canvas.drawImage(GameState.uiSheet, 196.0F, 201.0F, 94, 10, 16, 9);
					} else {
						canvas.drawImage(GameState.uiSheet, 196.0F, 201.0F, 44, 72, 16, 9);
					}
				}
			}
		}

		// 建物情報
		if (GameState.screenMode == 11) {
			// この建物が属する横丁の一覧
			GameState.streetCount = 0;
			// streetList is rebuilt every frame for the selected building, with streetCount reset
			// to 0 first. streetList must hold at least streetTotal entries.
			for (int i = 0; i < GameState.streetTotal; i++) {
				if (GameState.buildingStreets[GameState.selectedBuilding][i] > 0) {
					GameState.streetList[GameState.streetCount++] = i;
				}
			}

			if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 2) {
				GameState.drawTitle(canvas, 220, 170, 11, localize("\u5efa\u7269\u60c5\u5831") + " "
						+ localize(GameState.buildingNames[GameState.buildingKind[GameState.selectedBuilding]]) + " "
						+ localize("Lv.<0>", GameState.buildingLevel[GameState.buildingKind[GameState.selectedBuilding]]));
			} else {
				GameState.drawTitle(canvas, 220, 170, 11, localize("\u5efa\u7269\u60c5\u5831") + " "
						+ localize(GameState.buildingNames[GameState.buildingKind[GameState.selectedBuilding]]));
			}

			GameState.drawPanel(canvas, 17, 85, 219, 195);

			// タブ数
			if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 3) {
				GameState.tabCount = 1;
			} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 4) {
				// Each list tab holds six streets, and Java's integer division truncates (-1)/6 to
				// 0. With 0 streets this category gets 2 tabs, and with 7 streets it gets 3. Its
				// street list starts at tab 1.
				GameState.tabCount = (GameState.streetCount - 1) / 6 + 2;
			} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 5) {
				GameState.tabCount = 1;
			} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 6) {
				GameState.tabCount = 1;
			} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 7) {
				GameState.tabCount = 1;
			} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 8) {
				GameState.tabCount = 1;
			} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 10) {
				GameState.tabCount = 1;
			} else if (GameState.buildingIds[GameState.buildingKind[GameState.selectedBuilding]] == 47) {
				GameState.tabCount = 1;
			} else {
				// The default case has one more tab than category 4, because tab 1 is the detail
				// page and the street list starts at tab 2. With 0 streets this gives 3 tabs, and
				// with 13 it gives 5.
				GameState.tabCount = (GameState.streetCount - 1) / 6 + 3;
			}

			// 選択位置管理
			if (GameState.cursorIndex != counter - cursorX || GameState.tabIndex != cursorX) {
				cursorX = GameState.tabIndex;
				counter = GameState.cursorIndex + cursorX;
			}
			// スクロールバー
			Ui.controls.addArea(canvas, 12, 220, 86, 3, 107, 262144, AreaOptions.of(new int[] { GameState.tabCount, 1, 131072 }).flags(4));

			if (GameState.tabIndex <= 1) {

				// && binds tighter than ||. The name is shown on tab 0, and on tab 1 only when the
				// category is not 4, where tab 1 is the street list instead.
				if (GameState.tabIndex == 0 || GameState.tabIndex == 1 && GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] != 4) {
					// 名前
					canvas.setColor(90, 50, 30);
					canvas.drawString(GameState.buildingLabels[GameState.selectedBuilding], 28.0F, 70.0F);
				}

				// お店の商品価格
				if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 2) {
					canvas.setColor(60, 100, 200);
					canvas.drawString("\u5546\u54c1\u4fa1\u683c", 114.0F, 70.0F);

					canvas.setColor(30, 30, 30);

					// When the current price is above the base price, the current price is
					// right-aligned at 216 and an arrow image is placed left of its returned
					// width. The base price goes left of that. Otherwise only the current price is
					// shown.
					if (GameState.basePrices[GameState.buildingKind[GameState.selectedBuilding]][0] < GameState.shopPrice(0, GameState.selectedBuilding)) {
						int width = GameState.drawNumber(canvas, 216, 72, GameState.shopPrice(0, GameState.selectedBuilding), 1, 1, 3);
						canvas.drawImage(GameState.smallSheet, 196 - width, 72.0F, 100, 0, 8, 10);
						GameState.drawValue(canvas, 196 - width - 2, 72, GameState.basePrices[GameState.buildingKind[GameState.selectedBuilding]][0], 0, 1);
					} else {
						GameState.drawValue(canvas, 200, 72, GameState.shopPrice(0, GameState.selectedBuilding), 1, -1);
					}

					if (GameState.tabIndex == 0) {
						// 工芸品を使うボタン
						canvas.setColor(255, 177, 159);
						canvas.fillRect(63.0F, 197.0F, 114.0F, 14.0F);
						canvas.drawImage(GameState.uiSheet, 177 - GameState.frameCount / 5 % 3, 199.0F, 66, 0, 16, 10);
						Ui.controls.addArea(canvas, 3, 63, 197, 114, 14, 131072);

						canvas.setColor(30, 30, 30);
						canvas.drawString("\u5de5\u82b8\u54c1\u3092\u4f7f\u7528\u3059\u308b", 120.0F, 198.0F, 2);
					}
				}
			}

			if (GameState.tabIndex == 0) {
				if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] != 2
						&& GameState.monthlyUpkeep[GameState.buildingKind[GameState.selectedBuilding]] > 0) {
					canvas.setColor(60, 100, 200);
					canvas.drawString("\u6708\u984d\u7dad\u6301\u8cbb", 114.0F, 70.0F);

					canvas.setColor(30, 30, 30);
					canvas.drawString(withUnit("\u4e21", GameState.monthlyUpkeep[GameState.buildingKind[GameState.selectedBuilding]]), 216.0F, 70.0F, 4);
				}

				// 建物の絵の左端
				int lx;
				// lx is the left edge of the picture area. It is 84 when a text description fills
				// the right side, and 44 when the affinity panel or level gauge is shown.
				if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 8) {
					canvas.setColor(60, 100, 200);
					canvas.drawString("\u5bbf\u6cca\u5ba2", 120.0F, 94.0F);

					// 宿泊中の客
					int str = -1;
					for (int i = 0; i < GameState.residentCount; i++) {
						if (GameState.residentPresent[i] > 0 && GameState.residentBuilding[i] == GameState.selectedBuilding) {
							str = i;
						}
					}

					if (str == -1) {
						canvas.setColor(30, 30, 30);
						canvas.drawString("\u65c5\u884c\u5ba2\u304b\u3089\u4e88\u7d04\u304c\u5165\u308b\u3053\u3068\u304c\u3042\u308b", 120.0F, 174.0F, 2);
					} else {
						canvas.setColor(30, 30, 30);
						canvas.drawString(localize("<0> \u3054\u4e00\u884c\u304c\u5bbf\u6cca\u4e2d",
								localize(GameState.guestNames[GameState.guestNameIndex[GameState.residentGuest[str]]])), 120.0F, 174.0F, 2);
					}

					canvas.setColor(60, 100, 200);
					canvas.drawStyledString(font("11,-6,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawStyledString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 0, 1, 0);
					// The bonus shown is buildingYield minus baseYield. Landscape nudges it right
					// by 4 px.
					GameState.drawNumber(canvas, (isPortrait() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selectedBuilding) - GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 2, 1, 1);
					lx = 84;
				} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 3) {
					canvas.drawString("\u5468\u56f2\u306e\u304a\u5e97\u306e\u77f3\u9ad8\u304c\u3042\u304c\u308a\u3084\u3059\u3044", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawStyledString(font("11,-6,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawStyledString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 0, 1, 0);
					GameState.drawNumber(canvas, (isPortrait() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selectedBuilding) - GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 2, 1, 1);
					lx = 84;
				} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 4) {
					canvas.drawString("\u5168\u8077\u696d\u304c\u53ce\u5165\u3092\u5f97\u3089\u308c\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawStyledString(font("11,-8,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawStyledString(font("11,-2,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 0, 1, 0);
					// Category 4 nudges the bonus 10 px right in landscape, not 4.
					GameState.drawNumber(canvas, (isPortrait() ? 0 : 10) + 208, 200,
							GameState.buildingYield(GameState.selectedBuilding) - GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 2, 1, 1);
					lx = 84;
				} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 5) {
					canvas.drawString("\u5468\u56f2\u306e\u77f3\u9ad8\u3082\u30a2\u30c3\u30d7\u3057\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawStyledString(font("11,-6,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawStyledString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 0, 1, 0);
					GameState.drawNumber(canvas, (isPortrait() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selectedBuilding) - GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 2, 1, 1);
					lx = 84;
				} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 6) {
					lx = 84;
					canvas.drawString("\u8fb2\u6c11\u304c\u8015\u3057\u3066\u53ce\u5165\u3092\u5f97\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawString("\u77f3\u9ad8\u304c\u9ad8\u3044\u307b\u3069\u53ce\u5165\u304c\u5897\u3048\u307e\u3059", 120.0F, 198.0F, 2);
				} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 7) {
					lx = 84;
					canvas.drawString("\u8077\u4eba\u3068\u5546\u4eba\u304c\u53ce\u5165\u3092\u5f97\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawString("\u5468\u56f2\u306e\u5efa\u7269\u304b\u3089\u5de5\u82b8\u54c1\u3082\u767a\u898b", 120.0F, 198.0F, 2);
				} else if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 10) {
					canvas.drawString("\u4f4f\u6c11\u305f\u3061\u304c\u96c6\u307e\u308a\u80fd\u529b\u3092\u9ad8\u3081\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawStyledString(font("11,-6,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawStyledString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 0, 1, 0);
					GameState.drawNumber(canvas, (isPortrait() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selectedBuilding) - GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 2, 1, 1);
					lx = 84;
				} else if (GameState.buildingIds[GameState.buildingKind[GameState.selectedBuilding]] == 47) {
					canvas.setColor(60, 100, 200);
					canvas.drawString("\u65b0\u305f\u306a\u4f4f\u6c11\u304c\u3084\u3063\u3066\u304d\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawStyledString(font("11,-6,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawStyledString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 0, 1, 0);
					GameState.drawNumber(canvas, (isPortrait() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selectedBuilding) - GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 2, 1, 1);
					lx = 84;
				} else {
					// 相性パラメータと星の数
					canvas.setColor(224, 255, 224);
					canvas.fillRect(128.0F, 94.0F, 80.0F, 71.0F);

					for (int i = 0; i < 4; i++) {
						canvas.setColor(60, 100, 200);
						canvas.drawString(GameState.statNames[i], 148.0F, (float) (i * 18 + 107 - 12));
						canvas.drawImage(GameState.iconSheet, 128.0F, i * 18 + 108 - 10 - 4, i * 16, 0, 16, 16);

						// A positive rating draws that many stars. Stars past the third come from
						// a second sprite row and are drawn back over positions 0 to 2. For
						// example, 5 draws three stars at x 175, 185 and 195, then two more at 175
						// and 185. A negative rating draws -param marks from a third sprite.
						int param = GameState.starRating(GameState.affinity(0, GameState.selectedBuilding, i));
						if (param >= 0) {
							for (int j = 0; j < param; j++) {
								if (j >= 3) {
									canvas.drawImage(GameState.smallSheet, (j - 3) * 10 + 175, i * 18 + 107 - 9, 92, 31, 8, 9);
								} else {
									canvas.drawImage(GameState.smallSheet, j * 10 + 175, i * 18 + 107 - 9, 92, 11, 8, 9);
								}
							}
						} else if (param < 0) {
							for (int j = 0; j < -param; j++) {
								canvas.drawImage(GameState.smallSheet, j * 10 + 175, i * 18 + 107 - 9, 100, 21, 8, 9);
							}
						}
					}

					// Level 5 is the top level, so no gauge is shown.
					if (GameState.buildingLevel[GameState.buildingKind[GameState.selectedBuilding]] >= 5) {
						canvas.setColor(30, 30, 255);
						canvas.drawString("\u5efa\u7269\u306e\u6700\u9ad8Lv\u306b\u9054\u3057\u3066\u3044\u307e\u3059", 120.0F, 172.0F, 2);
						lx = 44;
					} else {
						// 次のLvまでの利用者数
						if (GameState.levelThresholds[GameState.buildingKind[GameState.selectedBuilding]][GameState.buildingLevel[GameState.buildingKind[GameState.selectedBuilding]] - 1] > 0) {
							canvas.setColor(30, 30, 30);
							canvas.drawString("\u6b21\u306eLv\u307e\u3067", 32.0F, 172.0F);

							// This is the number of visitors still needed. visitorCount is a
							// running total, not a count within the current level.
							int val = GameState.levelThresholds[GameState.buildingKind[GameState.selectedBuilding]][GameState.buildingLevel[GameState.buildingKind[GameState.selectedBuilding]] - 1]
									- GameState.visitorCount[GameState.buildingKind[GameState.selectedBuilding]];

							canvas.drawString("\u3042\u3068", 148.0F, 172.0F);
							canvas.drawStyledString(font(",-12"), localize("<0>\u4eba", val), 208.0F, 172.0F, 4);

							// 進み具合のゲージ
							canvas.drawImage(GameState.uiSheet, (isPortrait() ? 0 : 20) + 96, 176.0F, 0, 42, 47, 6);

							int level;
							// This is the span of the current level. At level 1 it is counted from
							// 0, otherwise it is the gap between the previous threshold and the
							// next one.
							if (GameState.buildingLevel[GameState.buildingKind[GameState.selectedBuilding]] == 1) {
								level = GameState.levelThresholds[GameState.buildingKind[GameState.selectedBuilding]][GameState.buildingLevel[GameState.buildingKind[GameState.selectedBuilding]] - 1];
							} else {
								level = GameState.levelThresholds[GameState.buildingKind[GameState.selectedBuilding]][GameState.buildingLevel[GameState.buildingKind[GameState.selectedBuilding]] - 1]
										- GameState.levelThresholds[GameState.buildingKind[GameState.selectedBuilding]][GameState.buildingLevel[GameState.buildingKind[GameState.selectedBuilding]] - 2];
							}
							// The filled width is (span - remaining) * 47 / span. For thresholds
							// 10 and 30 at level 2 with 20 visitors: remaining 10, span 20, fill
							// (20-10)*47/20 = 23 px.
							canvas.drawImage(GameState.uiSheet, (isPortrait() ? 0 : 20) + 96, 176.0F, 0, 48, (level - val) * 47 / level, 6);
							// This is a 1 px end cap at the gauge's right edge (96 + 47).
							canvas.drawImage(GameState.uiSheet, (isPortrait() ? 0 : 20) + 143, 176.0F, 0, 42, 1, 6);
						}
						lx = 44;
					}
				}

				// 建物の絵
				{
					canvas.setColor(255, 255, 220);
					canvas.fillRect(lx - 14, 94.0F, 93.0F, 53.0F);
					canvas.setColor(255, 255, 220);
					canvas.fillRect(lx - 14, 148.0F, 93.0F, 17.0F);

					canvas.drawRect(lx - 14, 94.0F, 93.0F, 53.0F);

					// 建物の形に合わせたずらし量(横, 縦)
					int py = 0;
					int ex = 0;
					if (GameState.buildingShape[GameState.buildingKind[GameState.selectedBuilding]] == 1) {
						py = 15;
					} else if (GameState.buildingShape[GameState.buildingKind[GameState.selectedBuilding]] == 2) {
						py = -15;
					} else if (GameState.buildingShape[GameState.buildingKind[GameState.selectedBuilding]] == 3) {
						// Shape 3 drops the picture 88 px for category 4 and 15 px otherwise.
						if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 4) {
							ex = 88;
						} else {
							ex = 15;
						}
					}

					GameState.drawBuilding(canvas, py + lx, ex + 115, GameState.buildingKind[GameState.selectedBuilding]);

					canvas.restore();
				}

				canvas.setColor(60, 100, 200);
				canvas.drawString("\u77f3\u9ad8", lx - 8, 150.0F);

				{
					int level = GameState.buildingYield(GameState.selectedBuilding);

					// With the 12 px shift, the yield number's right anchor lands at lx + 66.
					lx -= 12;
					GameState.drawNumber(canvas, lx + 78, 152, level, 0, 1, 3);
				}
			} else if (GameState.tabIndex == 1 && GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] != 4) {

				if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 2) {
					canvas.setColor(224, 255, 224);
					canvas.fillRect(128.0F, 112.0F, 80.0F, 71.0F);

					canvas.setColor(60, 100, 200);
					canvas.drawStyledString(font("11,,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawStyledString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);

					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 0, 1, 0);
					GameState.drawNumber(canvas, (isPortrait() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selectedBuilding) - GameState.baseYield[GameState.buildingKind[GameState.selectedBuilding]], 2, 1, 1);

					// 得られるポイント
					canvas.setColor(60, 100, 200);
					canvas.drawString("\u5f97\u3089\u308c\u308b\uff8e\uff9f\uff72\uff9d\uff84", 129.0F, 95.0F);
					// 分類
					canvas.drawString("\u5206\u985e", 28.0F, 95.0F);
					canvas.drawImage(GameState.uiSheet, 60.0F, 93.0F, GameState.buildingGroup[GameState.buildingKind[GameState.selectedBuilding]] * 15 + 131, 70, 15, 15);

					// 年間利益・年間利用・毎月の維持費
					canvas.drawString("\u5e74\u9593\u5229\u76ca", 28.0F, 113.0F);
					canvas.drawString("\u5e74\u9593\u5229\u7528", 28.0F, 131.0F);
					canvas.drawString("\u6bce\u6708\u306e\u7dad\u6301\u8cbb", 28.0F, 149.0F);

					canvas.setColor(30, 30, 30);
					canvas.drawStyledString(font("11,,+1"), GameState.groupNames[GameState.buildingGroup[GameState.buildingKind[GameState.selectedBuilding]]], 116.0F, 95.0F, 4);
					canvas.drawString(withUnit("\u4e21", GameState.annualProfit[GameState.selectedBuilding]), 116.0F, 113.0F, 4);
					canvas.drawString(localize("<0>\u4eba", GameState.formatNumber((long) GameState.annualVisitors[GameState.selectedBuilding])), 116.0F, 131.0F, 4);
					canvas.drawString(withUnit("\u4e21", GameState.monthlyUpkeep[GameState.buildingKind[GameState.selectedBuilding]]), 116.0F, 167.0F, 4);

					// 見つかりやすさ(最大5個)
					for (int i = 0; i < 4; i++) {
						int star = GameState.researchRate(0, GameState.selectedBuilding, i);
						if (star >= 5) {
							star = 5;
						}

						for (int j = 0; j < star; j++) {
							canvas.drawImage(GameState.iconSheet, j * 16 + 128, (i + 1) * 18 + 108 - 10 - 4, i * 16, 17, 16, 15);
						}
					}
				}
			} else {
				// 横丁一覧の最初のタブ番号
				int lx;

				// lx is the first list tab: 1 for category 4 and 2 otherwise. This matches the tab
				// counts above.
				if (GameState.buildingCategory[GameState.buildingKind[GameState.selectedBuilding]] == 4) {
					lx = 1;
				} else {
					lx = 2;
				}

				canvas.setColor(60, 100, 200);
				canvas.drawString("\u540d\u79f0", 28.0F, 70.0F);
				canvas.drawStyledString(font("11,+20,+1"), "\u77f3\u9ad8", 144.0F, 70.0F, 4);
				canvas.drawString("\u5546\u54c1\u4fa1\u683c", 210.0F, 70.0F, 4);

				canvas.setColor(30, 30, 30);
				for (int i = 0; i < 6; i++) {
					// Tab lx shows streets 0 to 5, and each following tab shows the next six. For
					// example, tab 3 with lx 2 shows entries 6 to 11. Rows past streetCount stay
					// blank.
					if ((GameState.tabIndex - lx) * 6 + i < GameState.streetCount) {
						int item = GameState.streetList[(GameState.tabIndex - lx) * 6 + i];

						canvas.drawStyledString(font("11,,+1"), "" + GameState.streetNames[item], 28.0F, i * 16 + 106 - 12);

						if (GameState.streetBonuses[item][0] > 0) {
							canvas.drawStyledString(font("11,+10,+1"), localize("<0>%\uff71\uff6f\uff8c\uff9f", GameState.streetBonuses[item][0]), 156.0F,
									i * 16 + 106 - 12, 4);
						}
						if (GameState.streetBonuses[item][1] > 0) {
							canvas.drawStyledString(font("11,,+1"), localize("<0>%\uff71\uff6f\uff8c\uff9f", GameState.streetBonuses[item][1]), 210.0F,
									i * 16 + 106 - 12, 4);
						}
					}
				}

				// The count line is shown only when there is at least one street, and the empty
				// message is shown otherwise.
				if (GameState.streetCount > 0) {
					canvas.drawString(localize("\u4e0a\u306e <0>\u500b\u306e\u6a2a\u4e01\u306b\u6307\u5b9a\u3055\u308c\u3066\u307e\u3059",
							GameState.streetCount), 120.0F, 198.0F, 2);
				}

				if (GameState.streetCount == 0) {
					canvas.setColor(70, 50, 90);
					canvas.drawString("\u6a2a\u4e01\u306e\u8a8d\u5b9a\u306f\u3042\u308a\u307e\u305b\u3093", 120.0F, 94.0F, 2);
				}
			}
		}
	}
}
