/*
 * Draws and animates the 3D table view on the M3G API and replays recorded shots. setupScene
 * builds the shared render resources: the table, player and cue models, a camera-facing ball quad,
 * the aim-arrow triangle, compositing modes and the light. render then draws one frame, first
 * calling updateTransition to ease the camera toward the target stored by setState, then drawing
 * the table, circle, aim arrows, balls and player. stepFrame walks trailGrid at a rate set by
 * slowFactor, firing camera states from shotFrames/shotEvents and game events packed in
 * eventTimes. All state is static, and rendering and playback dereference objects that only
 * setupScene, initBallAxes, initTrailGrid and setBalls create.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class GameScene {
    /**
     * Viewport size in pixels. render and projectToScreen centre this rectangle on the screen, and
     * updateAspect divides width by height (352 / 312 ≈ 1.128).
     */
    private static int viewWidth = 352;
    private static int viewHeight = 312;
    /**
     * Ball array handed to setBalls. stepFrame overwrites each startPosition with the recorded
     * sample, and the camera states that follow the cue ball read balls[0].
     */
    private static Stone[] balls;
    /**
     * Scratch vectors shared with callers: renderAim walks cuePosition along cueStep, and
     * getCueVector/getCueOrigin return these same instances, so callers see later changes.
     */
    public static Vector3 cuePosition;
    public static Vector3 cueDirection;
    public static Vector3 cueStep;
    /**
     * Single result object reused by getScreenPoint; each call overwrites it.
     */
    public static ScreenPoint screenPoint;
    public static Stone tempBall;
    /**
     * Per-ball orientation vectors rotated by updateBallSpin. The fourth component is 0, so
     * Transform.transform applies only the rotational part of a matrix to them.
     */
    public static float[][] ballForward;
    private static float[] tmpVector;
    private static Transform tmpTransform;
    public static float[][] ballRight;
    private static Graphics3D graphics3D;
    private static Light lightA;
    private static Light lightB;
    private static Transform lightTransform;
    private static float aspectRatio;
    private static Camera activeCamera;
    private static Camera mainCamera;
    private static Camera overlayCamera;
    private static Transform tempTransform;
    private static VertexBuffer ballBuffer;
    private static VertexArray uvArray;
    private static IndexBuffer ballIndex;
    private static VertexBuffer aimBuffer;
    private static IndexBuffer aimIndex;
    private static Mesh aimMesh;
    private static Object3D tableObject;
    private static Object3D[] playerObjects;
    private static int[] headIndexMap;
    private static Appearance headAppearance;
    private static Appearance playerAppearance;
    private static Transform tableTransform;
    private static Transform playerTransform;
    private static Transform cueTransform;
    /**
     * Shared appearances: 0 draws the aim arrows, 1 the ball quad with its shading and highlight
     * textures, and 4 the cue-position circle.
     */
    public static Appearance[] appearances;
    private static PolygonMode polygonMode;
    /**
     * Four compositing modes built in setupScene. Appearance indices and mode indices do not line
     * up one to one; see the mapping there.
     */
    private static CompositingMode[] compositingModes;
    private static Transform ballTransform;
    private static Mesh ballMesh;
    private static VertexBuffer circleBuffer;
    private static IndexBuffer circleIndex;
    private static Image shadingImage;
    private static Texture2D highlightTexture;
    private static Texture2D shadingTexture;
    private static Appearance currentAppearance;
    private static Texture2D[] headTextures;
    private static Texture2D[] headTextures2;
    private static Transform viewTransform;
    private static Transform worldTransform;
    private static Transform shadowTransform;
    /**
     * Screen shake state: while shaking, shakeTime accumulates frame time and shakeOffset swings
     * the camera until 2000 ms have passed.
     */
    private static boolean shaking;
    private static long shakeTime;
    private static float shakeOffset;
    /**
     * Transition flags. pendingTransition is raised by setState, inTransition stays true while
     * updateTransition eases the camera, and skipTransition makes the next update jump straight to
     * the goal.
     */
    private static boolean inTransition;
    private static boolean pendingTransition;
    private static boolean skipTransition;
    private static int transitionElapsed;
    /**
     * Spin state for advanceSpin. spinPower decays toward 0 and spinPowerRef keeps the value it
     * decays from, so spinPower / spinPowerRef runs from 1 down to 0.
     */
    private static int spinPower;
    private static float spinAngle;
    private static int transitionDuration;
    private static long spinPowerRef;
    /**
     * Milliseconds since the last setState, accumulated in updateTransition.
     */
    private static int stateTime;
    public static int shotIndex;
    private static boolean spinning;
    /**
     * Camera parameters, three entries each. currentPos[0] is the pitch and currentPos[2] the yaw
     * in degrees, ballPosCurrent is the point the camera orbits, and ballRotation is the offset
     * applied after both rotations. startPos/endPos, ballPosStart/ballPosEnd and
     * rotationEnd/rotationTarget hold a transition's start and goal for each of these; rotationEnd
     * is the start value.
     */
    private static float[] rotationEnd;
    private static float[] rotationTarget;
    private static float[] startPos;
    private static float[] endPos;
    private static float[] currentPos;
    private static float[] ballPosCurrent;
    private static float[] ballPosStart;
    private static float[] ballPosEnd;
    private static float[] ballRotation;
    /**
     * Eased transition progress, 0 at the start and 1 at the goal.
     */
    private static float easeT;
    /**
     * Yaw in degrees for the pocket view, set by setPocketAngle.
     */
    private static float pocketAngle;
    /**
     * Camera goals for state 1, drawn by startShot. startX/Y/Z become the orbit point, targetY the
     * pitch, targetX the yaw and targetZ the z offset.
     */
    private static float startX;
    private static float startY;
    private static float startZ;
    /**
     * Player ids whose head textures are on screen for the current and the other player.
     * refreshHeadTexture compares them with GameState.playerIds so it can avoid reloading images.
     */
    private static int headIndexA;
    private static int headIndexB;
    private static float targetX;
    private static float targetY;
    private static float targetZ;
    public static int pocketIndex;
    /**
     * Game events recorded for replay, each packed as event << 16 | frame. eventCursor points at
     * the one stepFrame waits for next; -1 means none.
     */
    public static int[] eventTimes;
    public static int eventCursor;
    /**
     * Per-ball data indexed by ball slot, sized for 17 balls. syncBallsFromGame resets
     * ballNumbers, ballUnits and ballFrames to -1, and recordShotEvent reads ballNumbers and
     * ballUnits for the target slot.
     */
    public static int[] ballNumbers;
    public static int[] ballUnits;
    public static float[] ballFractions;
    public static int[] ballFrames;
    /**
     * frameCount is the number of recorded frames and playbackFrame the replay position. timeScale
     * accumulates slowFactor, so a fractional speed advances a whole frame only when the sum
     * reaches 1.
     */
    public static int frameCount;
    public static int playbackFrame;
    public static float timeScale;
    /**
     * Recorded positions as trailGrid[ball][frame], 17 balls by 150 frames. The entries are null
     * until initTrailGrid runs.
     */
    public static final TrailPoint[][] trailGrid;
    /**
     * Camera state slots: [0] is the active state (9 while a transition runs), [1] the target (15
     * once reached), and [3] and [4] hold states saved by onKeyPressed to return to.
     */
    private static int[] stateHistory;
    /**
     * Sequence of camera states that state 11 steps through, one entry every 3 s.
     */
    public static final int[] cameraCycle;
    public static int cameraCycleIndex;
    public static int cameraCycleTimer;
    public static int renderCount;
    /**
     * Pocket and ball slot of the expected pot, set by setShotTarget; -1 means no target.
     */
    public static int targetBall;
    public static int targetSlot;
    public static int shotStartFrame;
    /**
     * Scheduled camera changes for replay. shotFrames[k] is the playback frame at which state
     * shotEvents[k] is set. There are four entries, shotEventCount of them filled, and
     * shotEventIndex is the next to fire.
     */
    public static int[] shotFrames;
    public static int[] shotEvents;
    public static int shotEventCount;
    /**
     * State proposed after a shot by chooseEndState or recordShotEvent. onKeyPressed in state 5
     * switches to it unless it is 15.
     */
    public static int nextState;
    public static int shotEventIndex;
    /**
     * Index of the highlighted aim arrow. render advances it every frame and wraps it at
     * renderCount.
     */
    public static int aimFrame;
    public static int aimTimer;
    public static int shotMode;
    /**
     * Slow-motion control. slowFactor scales playback and transition speed, falling to slowMin and
     * back in 500 ms ramps timed by slowTimer.
     */
    public static boolean slowMotion;
    public static float slowFactor;
    public static float slowMin;
    public static int slowTimer;
    public static int globalTime;
    /**
     * shotDone is false while a player animation plays. render draws the player model only while
     * showPlayers is false. aimValid records whether startShot found room around the cue ball.
     */
    public static boolean shotDone;
    public static boolean showPlayers;
    public static boolean aimValid;
    private static Transform projectionTransform;
    /**
     * Player animation window in milliseconds. startShot sets the start and end for each shotMode,
     * and advanceShotTime moves shotTimeNow from start to end.
     */
    private static int shotTimeStart;
    private static int shotTimeEnd;
    private static int shotTimeNow;

    //轨迹上的一个点
    public static final class TrailPoint {
        /**
         * One recorded sample of a ball's position. stepFrame copies x, y and z straight into a
         * ball's startPosition.
         */
        public float x = 0.0f;
        public float y = 0.0f;
        public float z = 0.0f;
    }
    
    /**
     * Builds every render resource once. It also writes into objects the static initializer
     * already made, such as tableTransform, playerObjects, compositingModes and appearances.
     */
    public static final void setupScene() {
        //加载了一个light，之后并没有用到
        final Light light = new Light();

        light.setMode(Light.AMBIENT);
        light.setIntensity(1.0f);
        light.setColor(0xCCCCCC);
        light.setRenderingEnable(true);
        
        //我们一直用的世界变换矩阵
        worldTransform = new Transform();
        // Graphics3D is a singleton; render binds it to the LCDUI Graphics each frame.
        graphics3D = Graphics3D.getInstance();

        //初始化球桌模型的变换矩阵，绕z轴旋转90度，绕x轴旋转-90度，放大3.4倍
        tableTransform.setIdentity();
        // Each post call multiplies on the right, so vertices are scaled by 3.4 first, then turned
        // -90° about x, then 90° about z.
        tableTransform.postRotate(90.0f, 0.0f, 0.0f, 1.0f);
        tableTransform.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
        tableTransform.postScale(3.4f, 3.4f, 3.4f);

        GameUtil.mark(5);

        //宽高比
        final float aspect = (float) GameState.screenWidth / GameState.screenHeight;
        
        //初始化两个摄像机
        mainCamera = new Camera();
        // Vertical field of view 60°, near plane 1, far plane 2000. The float cast in aspect makes
        // a 240 × 320 screen give 0.75 rather than 0. updateAspect later replaces the main
        // camera's aspect with the viewport's.
        mainCamera.setPerspective(60.0f, aspect, 1.0f, 2000.0f);

        overlayCamera = new Camera();
        overlayCamera.setPerspective(60.0f, aspect, 1.0f, 2000.0f);

        activeCamera = mainCamera;
        GameUtil.mark(5);

        //初始化视图变换矩阵，也是当前摄像机的投影矩阵(为了透视)
        viewTransform = new Transform();
        // getProjection copies the camera's projection matrix into viewTransform.
        activeCamera.getProjection(viewTransform);

        //背面剔除，shade model使用flat
        polygonMode = new PolygonMode();
        // This one PolygonMode is shared by the table, player, cue and every appearance below, so
        // a single change reaches them all.
        polygonMode.setCulling(PolygonMode.CULL_BACK);
        polygonMode.setShading(PolygonMode.SHADE_FLAT);

        //第一次清理内存
        GameUtil.mark(5);
        System.gc();
        GameUtil.mark(5);
        
        //加载球桌模型
        GameUtil.mark(5);
        try {
            final String path = "/testingarena4.m3g";
            // If anything in this block throws, the catches leave tableObject null, and
            // renderTable then skips drawing the table.
            tableObject = loadM3G(path, 0);

            GameUtil.mark(5);

            //设置球桌两个外观的多边形模式
            currentAppearance = (Appearance)tableObject.find(14);

            // find looks objects up by M3G user ID. Both table appearances, 14 and 15, get
            // back-face culling and flat shading.
            currentAppearance.setPolygonMode(polygonMode);

            currentAppearance = (Appearance)tableObject.find(15);

            currentAppearance.setPolygonMode(polygonMode);
            
        } catch (OutOfMemoryError error) {   
        } catch (Throwable error) {
        }
        
        //加载各种3d模型 第二次清理内存
        System.gc();
        
        //加载人物模型
        playerObjects[0] = loadM3G("/player.m3g", 0);

        // The texture with user ID 92 in the player model is kept so the cue can reuse it below.
        final Texture2D texture = (Texture2D)playerObjects[0].find(92);

        currentAppearance = (Appearance)playerObjects[0].find(94);

        currentAppearance.setPolygonMode(polygonMode);
        // Alpha writes are turned off on both player appearances and on the cue, so these models
        // leave the framebuffer's alpha untouched.
        currentAppearance.getCompositingMode().setAlphaWriteEnable(false);
        currentAppearance = (Appearance)playerObjects[0].find(95);

        currentAppearance.setPolygonMode(polygonMode);
        currentAppearance.getCompositingMode().setAlphaWriteEnable(false);

        //加载球杆模型
        playerObjects[1] = loadM3G("/cue.m3g", 0);

        currentAppearance = (Appearance)playerObjects[1].find(11);

        currentAppearance.setPolygonMode(polygonMode);
        currentAppearance.getCompositingMode().setAlphaWriteEnable(false);
        // The cue draws with the texture taken from the player model.
        currentAppearance.setTexture(0, texture);

        //分配两个玩家头像的纹理数组
        if (headTextures == null) {
            headTextures = new Texture2D[2];
        }
        if (headTextures2 == null) {
            headTextures2 = new Texture2D[2];
        }
        headTextures[1] = (headTextures[0] = (headTextures2[1] = (headTextures2[0] = null)));

        // headAppearance is the player's appearance 95 configured above. loadHeadTextures and
        // refreshHeadTexture swap its texture unit 0 to the current player's head.
        headAppearance = (Appearance)playerObjects[0].find(95);

        headAppearance.setPolygonMode(polygonMode);

        playerAppearance = (Appearance)playerObjects[0].find(94);

        playerAppearance.setPolygonMode(polygonMode);
        
        //加载各种2d图片 甚至第三次清理内存
        GameUtil.mark(5);
        try {
            //加载阴影图片
            shadingImage = Image.createImage("/shading2.png");

            //四个顶点、两个三角形
            final short[] vertex = { -700, -700, 0, 700, -700, 0, 700, 700, 0, -700, 700, 0 };

            //把顶点数组封装成VertexArray对象
            final VertexArray vertexArray = new VertexArray(vertex.length / 3, 3, 2);

            // VertexArray(4 vertices, 3 components, 2 bytes each) holds the ±700 quad in the z = 0
            // plane. With the 1/128 position scale set below, it spans ±5.46875 units.
            vertexArray.set(0, vertex.length / 3, vertex);

            //四个顶点的uv信息，范围为32
            final short[] uv = { 0, 32, 32, 32, 32, 0, 0, 0 };
            // A single triangle strip of four indices: triangles 0,1,3 and 1,3,2 cover the quad.
            // indexB holds the strip length, not indices.
            final int[] indexA = {0, 1, 3, 2};
            final int[] indexB = {4};
            //把uv信息封装成VertexArray对象
            final VertexArray uvVertexArray = new VertexArray(uv.length / 2, 2, 2);

            uvVertexArray.set(0, uv.length / 2, uv);

            uvArray.set(0, uv.length / 2, uv);

            //顶点、uv、纹理等信息统一包装在这边
            ballIndex = new TriangleStripArray(indexA, indexB);
            ballBuffer = new VertexBuffer();
            // Position scale 1/128 (0.0078125) with no bias, so 700 becomes 5.46875.
            ballBuffer.setPositions(vertexArray, 0.0078125f, null);
            ballBuffer.setTexCoords(1, uvVertexArray, 0.03125f, null);
            // Both texture units share one coordinate array scaled by 1/32. The 0..32 UVs
            // therefore map to 0..1, and the shading texture (unit 0) and highlight texture (unit
            // 1) line up.
            ballBuffer.setTexCoords(0, uvVertexArray, 0.03125f, null);

            //加载高亮图片
            Image image = Image.createImage("/highlight2.png");

            //再来第四次清理內存
            System.gc();

            highlightTexture = new Texture2D(new Image2D(Image2D.RGBA, image));

            //再来第五次清理內存
            System.gc();

            //加法混合，不重复
            highlightTexture.setBlending(Texture2D.FUNC_ADD);
            // FUNC_ADD adds the highlight texel to the colour so far, brightening the ball.
            // Clamping stops the edge texels from repeating across the quad.
            highlightTexture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);

            //mipmap层级取最近，图像采用线性过滤
            highlightTexture.setFiltering(Texture2D.FILTER_NEAREST, Texture2D.FILTER_LINEAR);
            System.gc();
            //创建阴影纹理
            shadingTexture = new Texture2D(new Image2D(Image2D.RGBA, shadingImage));

            // FUNC_MODULATE multiplies the shading texel by the incoming colour. That colour is
            // the per-ball default colour set in renderBalls, because the buffer has no colour
            // array.
            shadingTexture.setBlending(Texture2D.FUNC_MODULATE);
            shadingTexture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            shadingTexture.setFiltering(Texture2D.FILTER_NEAREST, Texture2D.FILTER_LINEAR);

            // Both the success path and the IOException path drop the PNG Image reference once the
            // texture no longer needs it.
            shadingImage = null;
            //再来第六次清理內存
            System.gc();
        } catch (IOException e) {
            shadingImage = null;
        } catch (Exception ignored) {   
        }
        
        //初始化合成模式
        GameUtil.mark(5);
        
        System.gc();
        // Modes 0 and 1 use MODULATE blending, and the alpha test discards fragments with alpha
        // below 0.1. Mode 1 also sets an explicit zero depth offset.
        compositingModes[0] = new CompositingMode();
        compositingModes[0].setAlphaThreshold(0.1f);
        compositingModes[0].setAlphaWriteEnable(true);
        compositingModes[0].setBlending(CompositingMode.MODULATE);
        
        GameUtil.mark(5);
        compositingModes[1] = new CompositingMode();
        compositingModes[1].setBlending(CompositingMode.MODULATE);
        compositingModes[1].setAlphaThreshold(0.1f);
        compositingModes[1].setDepthOffset(0.0f, 0.0f);
        compositingModes[1].setAlphaWriteEnable(true);
        
        GameUtil.mark(5);
        GameUtil.mark(5);
        
        compositingModes[2] = new CompositingMode();
        // Modes 2 and 3 use ALPHA blending with depth writes. Mode 2 rejects alpha below 0.2; mode
        // 3 rejects alpha below 0.1 and shifts depth by slope factor 1 and 1 unit.
        compositingModes[2].setBlending(CompositingMode.ALPHA);
        compositingModes[2].setAlphaThreshold(0.2f);
        compositingModes[2].setDepthWriteEnable(true);
        compositingModes[2].setAlphaWriteEnable(true);

        compositingModes[3] = new CompositingMode();
        compositingModes[3].setBlending(CompositingMode.ALPHA);
        compositingModes[3].setAlphaThreshold(0.1f);
        compositingModes[3].setDepthOffset(1.0f, 1.0f);
        compositingModes[3].setDepthWriteEnable(true);
        compositingModes[3].setAlphaWriteEnable(true);


        // Appearance-to-mode mapping: appearances 0 and 1 use mode 2, 2 uses mode 0, 3 uses mode
        // 3, and 4 uses mode 1. All of them share polygonMode.
        appearances[0] = new Appearance();
        appearances[0].setCompositingMode(compositingModes[2]);
        appearances[0].setPolygonMode(polygonMode);
        appearances[1] = new Appearance();
        appearances[1].setCompositingMode(compositingModes[2]);
        appearances[1].setPolygonMode(polygonMode);

        appearances[4] = new Appearance();
        appearances[4].setCompositingMode(compositingModes[1]);
        appearances[4].setPolygonMode(polygonMode);

        appearances[2] = new Appearance();
        appearances[2].setCompositingMode(compositingModes[0]);
        appearances[2].setPolygonMode(polygonMode);
        appearances[3] = new Appearance();
        appearances[3].setCompositingMode(compositingModes[3]);
        appearances[3].setPolygonMode(polygonMode);

        // Appearance 1 is the ball look. Texture unit 0 (shading) modulates the ball colour first,
        // and unit 1 (highlight) is then added on top.
        appearances[1].setTexture(0, shadingTexture);
        appearances[1].setTexture(1, highlightTexture);
        
        // One mesh serves every ball. renderBalls changes ballBuffer's default colour before each
        // render call, so the colour applies per draw.
        ballMesh = new Mesh(ballBuffer, ballIndex, appearances[1]);
        GameUtil.mark(5);
        
        //初始化两个光源
        lightA = new Light();
        // lightA is full-intensity white ambient light, and it is the light this method adds to
        // graphics3D.
        lightA.setColor(0xFFFFFF);
        lightA.setIntensity(1.0f);
        lightA.setMode(Light.AMBIENT);
        lightA.setRenderingEnable(true);

        lightB = new Light();
        lightB.setColor(0xFFCCCC);
        lightB.setIntensity(0.6f);
        lightB.setRenderingEnable(true);
        //灯光的位置变换矩阵
        lightTransform.setIdentity();
        lightTransform.postTranslate(0.0f, 0.0f, -100.0f);
        //将光源设置到渲染引擎中
        graphics3D.resetLights();
        // resetLights empties the light list first, so running setupScene again does not stack
        // copies of lightA.
        graphics3D.addLight(lightA, null);
        //将摄像机对象引用设置到渲染引擎中
        graphics3D.setCamera(activeCamera, worldTransform);

        GameUtil.mark(5);

        //第七次清理內存
        System.gc();
        GameUtil.mark(5);
        GameUtil.mark(5);

        //第八次清理內存
        System.gc();

        //三角形的顶点信息
        final short[] triangleVertices = { 0, 1400, 0, 700, 0, 0, -700, 0, 0 };
        // Aim arrow: apex at y 1400 and base ±700 on y = 0. After the 1/128 scale it is 10.9375
        // long, the same distance renderAim moves between arrows.
        final VertexArray array = new VertexArray(triangleVertices.length / 3, 3, 2);

        array.set(0, triangleVertices.length / 3, triangleVertices);

        final int[] indices = {0, 1, 2};
        final int[] stripLengths = {3};
        //把顶点信息和顶点三角面索引信息交付给VertexBuffer，可以构建出模型
        aimIndex = new TriangleStripArray(indices, stripLengths);
        aimBuffer = new VertexBuffer();
        aimBuffer.setPositions(array, 0.0078125f, null);

        //格外的初始化变换矩阵
        ballTransform = new Transform();
        // ballTransform is created only here; the static initializer sets it to null.
        ballTransform.setIdentity();
        aimMesh = new Mesh(aimBuffer, aimIndex, appearances[0]);
        // The white default colour and half alpha are only starting values; renderAim sets the
        // colour and alpha factor before each arrow.
        aimBuffer.setDefaultColor(0xFFFFFFFF);
        aimMesh.setAlphaFactor(0.5f);
    }
    
    //初始化每个球的两个方向向量
    public static int initBallAxes() {
        // Creates 18 forward/right pairs: forward (0,0,-1) and right (0,-1,0), both with w = 0, so
        // updateBallSpin's rotations never translate them. Returns 1 in every case.
        GameUtil.mark(5);
        ballForward = new float[18][];
        ballRight = new float[18][];
        for (int i = 17; i >= 0; --i) {
            ballForward[i] = new float[4];
            ballForward[i][0] = 0.0f;
            ballForward[i][1] = 0.0f;
            ballForward[i][2] = -1.0f;
            ballForward[i][3] = 0.0f;
            ballRight[i] = new float[4];
            ballRight[i][0] = 0.0f;
            ballRight[i][1] = -1.0f;
            ballRight[i][2] = 0.0f;
            ballRight[i][3] = 0.0f;
        }
        return 1;
    }
    
    //让每个球都有150个位置，每个位置有自己的x,y,z
    public static void initTrailGrid() {
        // Fills all 17 × 150 slots. trailGrid's rows exist from the static initializer, but their
        // elements stay null until this runs, and syncBallsFromGame and stepFrame dereference
        // them.
        for (int i = 16; i >= 0; --i) {
            for (int j = 149; j >= 0; --j) {
                trailGrid[i][j] = new TrailPoint();
            }
        }
    }

    /**
     * Stores the replay ball array and resets to a finished-shot state. Every stateHistory slot
     * becomes 2, so pickNextState's first test matches and picks 8. Loading head textures here
     * needs headTextures and headAppearance from setupScene.
     */
    public static void setBalls(final Stone[] balls) {
        GameScene.balls = balls;
        shotDone = true;
        showPlayers = true;
        for (int i = 0; i < 5; ++i) {
            stateHistory[i] = 2;
        }
        
        loadHeadTextures();
    }
    
    public static void updateAspect() {
        // Only mainCamera changes. With the 352 × 312 viewport the aspect is about 1.128, matching
        // the viewport render draws into rather than the whole screen.
        aspectRatio = (float) viewWidth / viewHeight;
        mainCamera.setPerspective(60.0f, aspectRatio, 1.0f, 2000.0f);
    }
    
    //把传递进来的x,y,z给Ball和TrailPoint
    //TrailPoint只初始化第一帧
    public static void syncBallsFromGame() {
        // Copies each ball's start state into GameState.balls and into trailGrid frame 0, resets
        // per-ball tracking to -1, and clears the shot event table. GameState.ballCount must not
        // exceed 17 or the number of balls given to setBalls.
        for (int i = GameState.ballCount - 1; i >= 0; --i) {
            trailGrid[i][0].x = balls[i].startPosition.x;
            trailGrid[i][0].y = balls[i].startPosition.y;
            trailGrid[i][0].z = balls[i].startPosition.z;
            GameState.balls[i].startPosition.set(balls[i].startPosition);
            GameState.balls[i].startVelocity.set(balls[i].startVelocity);
            GameState.balls[i].flags = balls[i].flags;
            GameState.balls[i].restart();
            GameState.balls[i].setRadius(World.RADIUS);
            ballNumbers[i] = -1;
            ballUnits[i] = -1;
            ballFrames[i] = -1;
        }
        for (int i = 0; i < 4; ++i) {
            shotFrames[i] = -1;
            shotEvents[i] = -1;
        }
        shotEventCount = 0;
        targetBall = (targetSlot = -1);
    }
    
    //只恢复母球和瞄准的球，其他球的z设为27.34375并加上标记
    public static void resetBallsVisual() {
        // clearEvents runs first, so no recorded game event fires until new ones are pushed.
        clearEvents();
        for (int i = GameState.ballCount - 1; i >= 0; --i) {
            // The cue ball in slot 0 is always restored, and the aimed ball only when aimBall > 0.
            // Every other ball gets z = OUT_OF_PLAY and flag bit 0x2, so renderBalls no longer
            // draws it.
            if (i == 0 || (i == GameState.aimBall && GameState.aimBall > 0)) {
                GameState.balls[i].startPosition.set(balls[i].startPosition);
                GameState.balls[i].flags = balls[i].flags;
                GameState.balls[i].restart();
                GameState.balls[i].setRadius(World.RADIUS);
            } else {
                GameState.balls[i].startPosition.z = World.OUT_OF_PLAY;
                GameState.balls[i].flags |= 0x2;
            }
        }
    }
    
    public static void clearEvents() {
        // Leaves a one-slot array with cursor -1. stepFrame ignores events while the cursor is -1,
        // and pushEvent's increment moves it to slot 0.
        eventTimes = new int[1];
        eventCursor = -1;
    }
    
    public static void setShotTarget(final int targetSlot, final int targetBall) {
        // Remembers the pocket and ball slot expected to pot, and the frame at which they were
        // chosen. recordShotEvent schedules its follow-up state 3 five frames after that frame.
        GameScene.targetBall = targetBall;
        GameScene.targetSlot = targetSlot;
        shotStartFrame = frameCount;
    }
    
    public static void chooseEndState() {
        // Rolls GameState.randomInt(seed, 9). A roll below 4 gives state 5 when startShot found
        // the aim valid and 6 otherwise; any other roll gives 3. Example: roll 2 with aimValid
        // false gives 6.
        int roll;
        if ((roll = GameState.randomInt(GameState.seed, 9)) < 4 && aimValid) {
            nextState = 5;
        } else if (roll < 4) {
            nextState = 6;
        } else {
            nextState = 3;
        }
    }
    
    public static void recordShotEvent() {
        // Schedules replay camera changes for a single hit. Each entry pairs a pocket view (10) at
        // the pot frame with state 3 five frames after shotStartFrame; more than one hit clears
        // the target instead. The four-entry arrays allow shotEventCount up to 4, and each call
        // adds one or two entries.
        if (GameState.hitCount > 1) {
            targetBall = (targetSlot = -1);
        } else if (GameState.hitCount != 0) {
            // The pot frame comes from ballUnits when the slot's recorded ball number matches
            // targetBall. Otherwise it comes from the ball's own timestamp.
            if (ballNumbers[targetSlot] == targetBall && GameState.hitCount == 1) {
                if (shotEventCount == 0) {
                    shotFrames[shotEventCount] = ballUnits[targetSlot];
                    shotEvents[shotEventCount] = 10;
                    ++shotEventCount;
                    shotFrames[shotEventCount] = shotStartFrame + 5;
                    shotEvents[shotEventCount] = 3;
                    ++shotEventCount;
                } else if (shotEvents[shotEventCount - 1] == 3 && ballUnits[targetSlot] <= shotFrames[shotEventCount - 1]) {
                    shotFrames[shotEventCount - 1] = ballUnits[targetSlot];
                    shotEvents[shotEventCount - 1] = 10;
                    shotFrames[shotEventCount] = shotStartFrame + 5;
                    shotEvents[shotEventCount] = 3;
                    ++shotEventCount;
                } else {
                    shotFrames[shotEventCount] = ballUnits[targetSlot];
                    shotEvents[shotEventCount] = 10;
                    ++shotEventCount;
                    shotFrames[shotEventCount] = shotStartFrame + 5;
                    shotEvents[shotEventCount] = 3;
                    ++shotEventCount;
                }
            } else if (GameState.hitCount == 1) {
                // shotStartFrame - (shotStartFrame >> 1) is the rounded-up half, e.g. 21 - 10 =
                // 11. A new pair is appended unless the last entry is a 3 at or after that half,
                // in which case that entry is overwritten.
                if (shotEventCount == 0 || shotEvents[shotEventCount - 1] != 3 || shotStartFrame - (shotStartFrame >> 1) > shotFrames[shotEventCount - 1]) {
                    shotFrames[shotEventCount] = GameState.balls[targetSlot].timestamp;
                    shotEvents[shotEventCount] = 10;
                    ++shotEventCount;
                    shotFrames[shotEventCount] = shotStartFrame + 5;
                    shotEvents[shotEventCount] = 3;
                    ++shotEventCount;
                } else {
                    shotFrames[shotEventCount - 1] = GameState.balls[targetSlot].timestamp;
                    shotEvents[shotEventCount - 1] = 10;
                    shotFrames[shotEventCount] = shotStartFrame + 5;
                    shotEvents[shotEventCount] = 3;
                    ++shotEventCount;
                }
            }
        }
        // A first scheduled frame of 0 forces the end state 3.
        if (shotFrames[0] == 0) {
            nextState = 3;
        }
    }
    
    //对eventTimes进行扩充，把事件编号左移16位和当前帧数合成一个int
    public static final void pushEvent(final int event) {
        // Advances the cursor, grows the array by one slot when the cursor reaches its end, and
        // stores the packed value in the last slot. frameCount must stay below 65536 to fit the
        // low 16 bits. Example: event 3 at frame 42 packs to 3 << 16 | 42 = 196650.
        ++eventCursor;
        if (eventCursor >= eventTimes.length) {
            final int[] grown = new int[eventTimes.length + 1];
            System.arraycopy(eventTimes, 0, grown, 0, eventTimes.length);
            eventTimes = grown;
        }
        final int packed = event << 16 | frameCount;
        eventTimes[eventTimes.length - 1] = packed;
    }
    
    //加载M3G文件，mode为0时返回World对象，为1时返回Group对象
    private static Object3D loadM3G(final String path, final int mode) {
        // Scans the loaded roots from last to first, so the lowest index whose class name ends in
        // World (mode 0) or Group (mode 1) wins. With no match, index 0 is returned.
        System.gc();
        Object3D[] load = null;
        int index = 0;
        try {
            load = Loader.load(path);
            for (int i = load.length - 1; i >= 0; --i) {
                final String name = load[i].getClass().getName();
                if (name.endsWith("World") && mode == 0) {
                    index = i;
                } else if (name.endsWith("Group") && mode == 1) {
                    index = i;
                }
            }
        } catch (Throwable ignored) {  
        }
        return load[index];
    }
    
    //根据两个玩家的编号加载头像
    //查找格式是head序号.png
    private static void loadHeadTextures() {
        // Builds "/head" + mapped id + ".png" for both players and turns each image into an RGB
        // texture with repeat wrapping and modulate blending. headIndexMap repeats 0–7, so player
        // id 13 loads /head5.png. Each stage swallows its own exception, leaving the later texture
        // slots as they were.
        final String[] paths = new String[2];
        final Image[] images = new Image[2];
        final Image2D[] image2Ds = new Image2D[2];
        try {
            paths[0] = "/head" + GameScene.headIndexMap[GameState.playerIds[0]] + ".png";
            paths[1] = "/head" + GameScene.headIndexMap[GameState.playerIds[1]] + ".png";
        } catch (Exception ignored) {
        }
        try {
            images[0] = Image.createImage(paths[0]);
            images[1] = Image.createImage(paths[1]);
        } catch (IOException ignored) {
        }
        try {
            for (int i = 0; i < 2; ++i) {
                image2Ds[i] = new Image2D(Image2D.RGB, images[i]);
                headTextures[i] = new Texture2D(image2Ds[i]);
                headTextures[i].setWrapping(Texture2D.WRAP_REPEAT, Texture2D.WRAP_REPEAT);
                headTextures[i].setBlending(Texture2D.FUNC_MODULATE);
            }
        } catch (Exception ignored) {}
        
        for (int i = 1; i >= 0; --i) {
            paths[i] = null;
            images[i] = null;
            image2Ds[i] = null;
        }
        // Records which player ids the shown textures belong to and puts the current player's
        // texture on the head appearance. currentPlayer ^ 1 picks the other of players 0 and 1.
        GameScene.headIndexA = GameState.playerIds[GameState.currentPlayer];
        GameScene.headIndexB = GameState.playerIds[GameState.currentPlayer ^ 0x1];
        GameScene.headAppearance.setTexture(0, headTextures[GameState.currentPlayer]);
    }
    
    //看看显示的头像同不同
    private static void refreshHeadTexture() {
        // Reloads when either player's texture is missing. When the current player id differs from
        // the shown one but equals the other recorded id, the already-loaded texture for
        // currentPlayer is set and the two ids are exchanged without touching any image. Any other
        // id triggers a reload.
        if (headTextures[GameState.currentPlayer] == null || headTextures[GameState.currentPlayer ^ 0x1] == null) {
            loadHeadTextures();
        } else if (headIndexA != GameState.playerIds[GameState.currentPlayer]) {
            if (headIndexB == GameState.playerIds[GameState.currentPlayer]) {
                headAppearance.setTexture(0, headTextures[GameState.currentPlayer]);
                headIndexA = GameState.playerIds[GameState.currentPlayer];
                headIndexB = GameState.playerIds[GameState.currentPlayer ^ 0x1];
            } else {
                loadHeadTextures();
            }
        }
    }
    
    //设置下一个state
    public static final void pickNextState() {
        // Rotates through 2 → 8 → 5 → 7 → 2, testing the active and target slots in that order, so
        // the first match wins; Menu.menuChoice mirrors the choice. setState leaves the new state
        // in slot 1, so an immediate second call moves one step further. When none of these four
        // states is present, nothing changes.
        if (stateHistory[0] == 2 || stateHistory[1] == 2) {
            setState(8, true);
            Menu.menuChoice = 8;
        } else if (stateHistory[0] == 8 || stateHistory[1] == 8) {
            setState(5, true);
            Menu.menuChoice = 5;
        } else if (stateHistory[0] == 5 || stateHistory[1] == 5) {
            setState(7, true);
            Menu.menuChoice = 7;
        } else if (stateHistory[0] == 7 || stateHistory[1] == 7) {
            setState(2, true);
            Menu.menuChoice = 2;
        }
    }
    
    public static final void advanceSpin(final int step) {
        // Turns the aim by step (4096ths of a turn) and swings the camera with it. The first
        // nonzero step starts spin at 300; each step adds step², capped at 1500, so step 4 from
        // rest gives 316. spinAngle takes the step in degrees (4 × 0.0879 ≈ 0.35°) in the opposite
        // sense.
        if (step != 0) {
            if (!spinning) {
                spinning = true;
                spinPower = 300;
            }
            spinPower += step * step;
            if (spinPower > 1500) {
                spinPower = 1500;
            }
            spinPowerRef = spinPower;
            GameState.aimAngle += step;
            spinAngle -= step * 0.087890625f;
        } 
        // spinAngle is held within ±22.5°, and any excess moves into the camera yaw currentPos[2],
        // so spinAngle + currentPos[2] is unchanged.
        if (spinAngle > 22.5f) {
            currentPos[2] += spinAngle - 22.5f;
            spinAngle = 22.5f;
        } else if (spinAngle < -22.5f) {
            currentPos[2] += spinAngle + 22.5f;
            spinAngle = -22.5f;
        } else if (step == 0 && spinPower > 0) {
            spinPower -= GameState.frameDelta;
            if (spinPower < 0) {
                spinPower = 0;
            }
            final float ratio = (float) spinPower / spinPowerRef;
            final float delta = spinAngle - spinAngle * ratio;
            spinAngle -= delta;
            currentPos[2] += delta;
        }
        if (spinPower == 0) {
            spinning = false;
        }
        // aimAngle is wrapped into (-2048, 2048) and the yaw into [-180, 180]. For example,
        // aimAngle 2050 becomes -2046.
        if (GameState.aimAngle >= 2048) {
            GameState.aimAngle = -4096 + GameState.aimAngle;
        } else if (GameState.aimAngle <= -2048) {
            GameState.aimAngle = 4096 + GameState.aimAngle;
        }
        if (currentPos[2] > 180.0f) {
            currentPos[2] = -360.0f + currentPos[2];
        } else if (currentPos[2] < -180.0f) {
            currentPos[2] = 360.0f + currentPos[2];
        }
    }
    
    /**
     * Runs once per rendered frame. It handles the state-11 camera cycle, starts or continues the
     * eased transition toward stateHistory[1], applies per-state camera overrides, and finally
     * rebuilds worldTransform. Returns GameState.stateId, or advanceShotTime's result on the frame
     * a state-12 transition ends.
     */
    private static int updateTransition() {
        final int stateId = GameState.stateId;
        // In state 11 the camera moves to the next cameraCycle entry after more than 3000 ms,
        // wrapping to the start. Entries 2 and 5 are 10, the pocket view, which takes
        // setPocketAngle(2) = 45° or setPocketAngle(5) = -45°. Each step is an instant setState.
        if (GameState.stateId == 11) {
            cameraCycleTimer += GameState.frameDelta;
            if (cameraCycleTimer > 3000) {
                ++cameraCycleIndex;
                if (cameraCycleIndex >= cameraCycle.length) {
                    cameraCycleIndex = 0;
                }
                if (cameraCycle[cameraCycleIndex] == 10) {
                    setPocketAngle(cameraCycleIndex);
                }
                setState(cameraCycle[cameraCycleIndex], false);
                cameraCycleTimer = 0;
            }
        }
        if (pendingTransition || inTransition) {
            // A setState arriving during a running transition discards that transition, so the
            // capture below restarts from wherever the camera is now.
            if (pendingTransition && inTransition) {
                inTransition = false;
            }
            if (!inTransition) {
                easeT = 0.0f;
                transitionElapsed = 0;
                pendingTransition = false;
                inTransition = true;
                //根据目标state设置摄像机过渡的起止值
                switch (stateHistory[1]) {
                    // Captures start values from the live camera and sets goals for each target
                    // state, with durations in ms. Case 1 uses the goals drawn by startShot and
                    // jumps straight to the end when the aim was invalid.
                    case 1: {
                        if (!aimValid) {
                            skipTransition = true;
                            break;
                        }
                        transitionDuration = 500;
                        GameScene.startPos[0] = GameScene.currentPos[0];
                        GameScene.startPos[2] = GameScene.currentPos[2];
                        GameScene.endPos[0] = GameScene.targetY;
                        GameScene.endPos[2] = GameScene.targetX;
                        GameScene.rotationEnd[1] = GameScene.ballRotation[1];
                        GameScene.rotationEnd[2] = GameScene.ballRotation[2];
                        GameScene.rotationTarget[1] = 0.0f;
                        GameScene.rotationTarget[2] = GameScene.targetZ;
                        GameScene.ballPosStart[0] = GameScene.ballPosCurrent[0];
                        GameScene.ballPosStart[1] = GameScene.ballPosCurrent[1];
                        GameScene.ballPosStart[2] = GameScene.ballPosCurrent[2];
                        GameScene.ballPosEnd[0] = GameScene.startX;
                        GameScene.ballPosEnd[1] = GameScene.startY;
                        GameScene.ballPosEnd[2] = GameScene.startZ;
                        break;
                    }
                    // Cue view: the pitch comes from cueTilt and the yaw is 180 minus the aim in
                    // degrees, orbiting the cue ball. For example, aimAngle 1024 gives 180 - 90 =
                    // 90°.
                    case 2: {
                        transitionDuration = 700;
                        GameScene.startPos[0] = GameScene.currentPos[0];
                        GameScene.startPos[2] = GameScene.currentPos[2];
                        GameScene.endPos[0] = GameState.cueTilt * 0.087890625f;
                        GameScene.endPos[2] = 180.0f - GameState.aimAngle * 0.087890625f;
                        GameScene.rotationEnd[1] = GameScene.ballRotation[1];
                        GameScene.rotationEnd[2] = GameScene.ballRotation[2];
                        GameScene.ballPosStart[0] = GameScene.ballPosCurrent[0];
                        GameScene.ballPosStart[1] = GameScene.ballPosCurrent[1];
                        GameScene.ballPosStart[2] = GameScene.ballPosCurrent[2];
                        GameScene.ballPosEnd[0] = GameScene.balls[0].startPosition.x;
                        GameScene.ballPosEnd[1] = GameScene.balls[0].startPosition.y;
                        GameScene.ballPosEnd[2] = GameScene.balls[0].startPosition.z;
                        GameScene.rotationTarget[1] = 20.0f;
                        GameScene.rotationTarget[2] = 120.0f;
                        break;
                    }
                    case 3: {
                        transitionDuration = 500;
                        GameScene.startPos[0] = GameScene.currentPos[0];
                        GameScene.startPos[2] = GameScene.currentPos[2];
                        GameScene.endPos[0] = 206.54297f;
                        GameScene.endPos[2] = 0.0f;
                        GameScene.rotationEnd[1] = GameScene.ballRotation[1];
                        GameScene.rotationEnd[2] = GameScene.ballRotation[2];
                        GameScene.rotationTarget[1] = -55.0f;
                        GameScene.rotationTarget[2] = 450.0f;
                        GameScene.ballPosStart[0] = GameScene.ballPosCurrent[0];
                        GameScene.ballPosStart[1] = GameScene.ballPosCurrent[1];
                        GameScene.ballPosStart[2] = GameScene.ballPosCurrent[2];
                        GameScene.ballPosEnd[0] = 0.0f;
                        GameScene.ballPosEnd[1] = 0.0f;
                        GameScene.ballPosEnd[2] = 0.0f;
                        break;
                    }
                    case 5: {
                        transitionDuration = 1000;
                        GameScene.startPos[0] = GameScene.currentPos[0];
                        GameScene.startPos[2] = GameScene.currentPos[2];
                        GameScene.endPos[0] = 180.0f;
                        GameScene.endPos[2] = 0.0f;
                        GameScene.rotationEnd[1] = GameScene.ballRotation[1];
                        GameScene.rotationEnd[2] = GameScene.ballRotation[2];
                        GameScene.ballPosStart[0] = GameScene.ballPosCurrent[0];
                        GameScene.ballPosStart[1] = GameScene.ballPosCurrent[1];
                        GameScene.ballPosStart[2] = GameScene.ballPosCurrent[2];
                        GameScene.ballPosEnd[0] = 0.0f;
                        GameScene.ballPosEnd[1] = 0.0f;
                        GameScene.ballPosEnd[2] = 0.0f;
                        GameScene.rotationTarget[1] = 0.0f;
                        GameScene.rotationTarget[2] = 440.0f;
                        break;
                    }
                    case 7: {
                        transitionDuration = 500;
                        GameScene.startPos[0] = GameScene.currentPos[0];
                        GameScene.startPos[2] = GameScene.currentPos[2];
                        GameScene.endPos[0] = 180.0f;
                        GameScene.endPos[2] = 0.0f;
                        GameScene.rotationEnd[1] = GameScene.ballRotation[1];
                        GameScene.rotationEnd[2] = GameScene.ballRotation[2];
                        GameScene.ballPosStart[0] = GameScene.ballPosCurrent[0];
                        GameScene.ballPosStart[1] = GameScene.ballPosCurrent[1];
                        GameScene.ballPosStart[2] = GameScene.ballPosCurrent[2];
                        GameScene.ballPosEnd[0] = 0.0f;
                        GameScene.ballPosEnd[1] = 0.0f;
                        GameScene.ballPosEnd[2] = 0.0f;
                        GameScene.rotationTarget[1] = GameScene.shotIndex;
                        GameScene.rotationTarget[2] = 300.0f;
                        break;
                    }
                    case 8: {
                        transitionDuration = 700;
                        GameScene.startPos[0] = GameScene.currentPos[0];
                        GameScene.startPos[2] = GameScene.currentPos[2];
                        GameScene.endPos[0] = GameState.cueTilt * 0.087890625f;
                        GameScene.endPos[2] = 180.0f - GameState.aimAngle * 0.087890625f;
                        GameScene.rotationEnd[1] = GameScene.ballRotation[1];
                        GameScene.rotationEnd[2] = GameScene.ballRotation[2];
                        GameScene.ballPosStart[0] = GameScene.ballPosCurrent[0];
                        GameScene.ballPosStart[1] = GameScene.ballPosCurrent[1];
                        GameScene.ballPosStart[2] = GameScene.ballPosCurrent[2];
                        GameScene.ballPosEnd[0] = GameScene.balls[0].startPosition.x;
                        GameScene.ballPosEnd[1] = GameScene.balls[0].startPosition.y;
                        GameScene.ballPosEnd[2] = GameScene.balls[0].startPosition.z;
                        GameScene.rotationTarget[1] = 20.0f;
                        GameScene.rotationTarget[2] = 60.0f;
                        break;
                    }
                    case 12: {
                        // While a shot animation runs, the turn lasts half the remaining animation
                        // time; for example, end 14823 and now 10823 give 2000 ms. Otherwise it
                        // lasts 500 ms. Only the yaw changes, by -180°.
                        if (!shotDone) {
                            transitionDuration = (int)((shotTimeEnd - shotTimeNow) / 2.0f);
                        } else {
                            transitionDuration = 500;
                        }
                        GameScene.startPos[0] = GameScene.currentPos[0];
                        GameScene.startPos[2] = GameScene.currentPos[2];
                        GameScene.endPos[0] = GameScene.currentPos[0];
                        GameScene.endPos[2] = GameScene.currentPos[2] - 180.0f;
                        GameScene.rotationEnd[1] = GameScene.ballRotation[1];
                        GameScene.rotationEnd[2] = GameScene.ballRotation[2];
                        GameScene.rotationTarget[1] = GameScene.ballRotation[1];
                        GameScene.rotationTarget[2] = GameScene.ballRotation[2];
                        GameScene.ballPosStart[0] = GameScene.ballPosCurrent[0];
                        GameScene.ballPosStart[1] = GameScene.ballPosCurrent[1];
                        GameScene.ballPosStart[2] = GameScene.ballPosCurrent[2];
                        GameScene.ballPosEnd[0] = GameScene.ballPosCurrent[0];
                        GameScene.ballPosEnd[1] = GameScene.ballPosCurrent[1];
                        GameScene.ballPosEnd[2] = GameScene.ballPosCurrent[2];
                        break;
                    }
                    case 10: {
                        // Pocket view: a 2 s move toward the yaw from setPocketAngle, orbiting
                        // pocket pocketIndex on z = 0.
                        transitionDuration = 2000;
                        GameScene.startPos[0] = GameScene.currentPos[0];
                        GameScene.startPos[2] = GameScene.currentPos[2];
                        GameScene.endPos[0] = 246.09375f;
                        GameScene.endPos[2] = GameScene.pocketAngle;
                        GameScene.rotationEnd[1] = GameScene.ballRotation[1];
                        GameScene.rotationEnd[2] = GameScene.ballRotation[2];
                        GameScene.rotationTarget[1] = 20.0f;
                        GameScene.rotationTarget[2] = 70.0f;
                        GameScene.ballPosStart[0] = GameScene.ballPosCurrent[0];
                        GameScene.ballPosStart[1] = GameScene.ballPosCurrent[1];
                        GameScene.ballPosStart[2] = GameScene.ballPosCurrent[2];
                        GameScene.ballPosEnd[0] = GameState.pockets[GameScene.pocketIndex].x;
                        GameScene.ballPosEnd[1] = GameState.pockets[GameScene.pocketIndex].y;
                        GameScene.ballPosEnd[2] = 0.0f;
                        break;
                    }
                    case 11: {
                        transitionDuration = 700;
                        GameScene.startPos[0] = GameScene.currentPos[0];
                        GameScene.startPos[2] = GameScene.currentPos[2];
                        GameScene.endPos[0] = 206.54297f;
                        GameScene.endPos[2] = 180.0f;
                        GameScene.rotationEnd[1] = GameScene.ballRotation[1];
                        GameScene.rotationEnd[2] = GameScene.ballRotation[2];
                        GameScene.ballPosStart[0] = GameScene.ballPosCurrent[0];
                        GameScene.ballPosStart[1] = GameScene.ballPosCurrent[1];
                        GameScene.ballPosStart[2] = GameScene.ballPosCurrent[2];
                        GameScene.ballPosEnd[0] = 0.0f;
                        GameScene.ballPosEnd[1] = 0.0f;
                        GameScene.ballPosEnd[2] = 0.0f;
                        GameScene.rotationTarget[1] = -55.0f;
                        GameScene.rotationTarget[2] = 450.0f;
                        break;
                    }
                }
            }
            // For cue views the goal follows the live aim every frame, so turning the cue
            // mid-transition retargets it, and spin is cleared so advanceSpin starts fresh. State
            // 7 tracks shotIndex.
            switch (stateHistory[1]) {
                case 2: 
                case 8: {
                    endPos[0] = GameState.cueTilt * 0.087890625f;
                    endPos[2] = 180.0f - GameState.aimAngle * 0.087890625f;
                    spinning = false;
                    spinPower = 0;
                    spinAngle = 0.0f;
                    break;
                }
                case 7: {
                    rotationTarget[1] = shotIndex;
                    break;
                }
            }
            //让角度走最短的路径
            if (endPos[2] > 180.0f) {
                endPos[2] = -360.0f + endPos[2];
            } else if (endPos[2] < -180.0f) {
                endPos[2] = 360.0f + endPos[2];
            }
            // endPos[2] is first brought into [-180, 180] and then moved by 360 to lie within 180°
            // of the start, so the yaw takes the short way. Example: start 170 and goal -170
            // differ by 340 > 180, so the goal becomes 190, a 20° turn.
            if (startPos[2] - endPos[2] > 180.0f) {
                endPos[2] = 360.0f + endPos[2];
            } else if (startPos[2] - endPos[2] < -180.0f) {
                endPos[2] = -360.0f + endPos[2];
            }
            // Elapsed time runs at slowFactor speed and is clamped at the duration.
            transitionElapsed += (int) (GameState.frameDelta * GameScene.slowFactor);
            if (transitionElapsed >= transitionDuration) {
                transitionElapsed = transitionDuration;
            }
            //余弦缓动
            easeT = transitionElapsed / (float) transitionDuration;
            // Maps t = elapsed / duration to (1 - cos(πt)) / 2, so 0 → 0, 0.5 → 0.5 and 1 → 1,
            // with zero slope at both ends.
            easeT = 1.0f + (float) Math.cos(easeT * 3.141592653589793);
            easeT *= 0.5f;
            easeT = 1.0f - easeT;
            // On completion, or for an instant switch, the target becomes the active state, slot 1
            // becomes 15, and every camera parameter takes its goal.
            if (skipTransition || transitionElapsed >= transitionDuration) {
                skipTransition = false;
                inTransition = false;
                GameScene.stateHistory[0] = GameScene.stateHistory[1];
                GameScene.stateHistory[1] = 15;
                GameScene.ballRotation[1] = GameScene.rotationTarget[1];
                GameScene.ballRotation[2] = GameScene.rotationTarget[2];
                GameScene.ballPosCurrent[0] = GameScene.ballPosEnd[0];
                GameScene.ballPosCurrent[1] = GameScene.ballPosEnd[1];
                GameScene.ballPosCurrent[2] = GameScene.ballPosEnd[2];
                GameScene.currentPos[0] = GameScene.endPos[0];
                GameScene.currentPos[2] = GameScene.endPos[2];
                switch (stateHistory[0]) {
                    // After settling on a cue view, the z offset is reset and the yaw recomputed
                    // from aimAngle masked to 0..4095. (2048 - a) × 0.0879 equals 180 - a ×
                    // 0.0879, so a = 1024 gives 90°, the same as the goal.
                    case 2: {
                        ballRotation[2] = 120.0f;
                        GameState.aimAngle &= 0xFFF;
                        currentPos[2] = (2048 - GameState.aimAngle) * 0.087890625f;
                        break;
                    }
                    case 8: {
                        ballRotation[2] = 60.0f;
                        GameState.aimAngle &= 0xFFF;
                        currentPos[2] = (2048 - GameState.aimAngle) * 0.087890625f;
                        break;
                    }
                    // Leaving state 12 sets showPlayers and jumps the shot clock to its end so
                    // advanceShotTime finishes the animation. It then reruns updateTransition once
                    // to rebuild worldTransform for the settled state; that call's return value is
                    // discarded.
                    case 12: {
                        showPlayers = true;
                        resetShotTime();
                        final int advanceShotTime = advanceShotTime();
                        updateTransition();
                        return advanceShotTime;
                    }
                }
            }
        }
        stateTime += GameState.frameDelta;
        // Per-frame overrides for the active state. Cue views follow cueTilt and the cue ball,
        // fixed views pin the angles, and 9 (in transition) interpolates from start to goal by
        // easeT; (1 - t)(start - end) + end is the same lerp written from the end.
        switch (stateHistory[0]) {
            case 2: {
                currentPos[0] = GameState.cueTilt * 0.087890625f;
                ballPosCurrent[0] = GameScene.balls[0].startPosition.x;
                GameScene.ballPosCurrent[1] = GameScene.balls[0].startPosition.y;
                ballPosCurrent[2] = GameScene.balls[0].startPosition.z;
                break;
            }
            case 5: {
                currentPos[0] = 180.0f;
                currentPos[2] = 0.0f;
                break;
            }
            case 6: {
                currentPos[0] = 246.09375f;
                currentPos[2] = 180.0f - (GameState.aimAngle & 0xFFF) * 0.087890625f;
                ballPosCurrent[0] = balls[0].startPosition.x;
                ballPosCurrent[1] = balls[0].startPosition.y;
                ballPosCurrent[2] = balls[0].startPosition.z;
                ballRotation[0] = 0.0f;
                ballRotation[1] = 20.0f;
                ballRotation[2] = 60.0f;
                break;
            }
            case 7: {
                ballRotation[1] = shotIndex;
                currentPos[0] = 180.0f;
                currentPos[2] = 0.0f;
                break;
            }
            case 8: {
                currentPos[0] = GameState.cueTilt * 0.087890625f;
                ballPosCurrent[0] = GameScene.balls[0].startPosition.x;
                ballPosCurrent[1] = balls[0].startPosition.y;
                ballPosCurrent[2] = balls[0].startPosition.z;
                break;
            }
            case 9: {
                currentPos[0] = startPos[0] + easeT * (endPos[0] - startPos[0]);
                currentPos[2] = startPos[2] + easeT * (endPos[2] - startPos[2]);
                ballPosCurrent[0] = (1.0f - easeT) * (ballPosStart[0] - ballPosEnd[0]) + ballPosEnd[0];
                ballPosCurrent[1] = (1.0f - easeT) * (ballPosStart[1] - ballPosEnd[1]) + ballPosEnd[1];
                ballPosCurrent[2] = (1.0f - easeT) * (ballPosStart[2] - ballPosEnd[2]) + ballPosEnd[2];
                ballRotation[0] = 0.0f;
                ballRotation[1] = (1.0f - easeT) * (rotationEnd[1] - rotationTarget[1]) + rotationTarget[1];
                ballRotation[2] = (1.0f - easeT) * (rotationEnd[2] - rotationTarget[2]) + rotationTarget[2];
                break;
            }
        }
        // The camera transform is T(orbit point) · Rz(yaw) · Rx(pitch) · T(ballRotation), so the
        // camera sits at offset ballRotation around the orbit point. shadowTransform repeats only
        // the two rotations; renderBalls appends it so each ball quad turns with the camera and
        // faces it.
        worldTransform.setIdentity();
        shadowTransform.setIdentity();
        worldTransform.postTranslate(ballPosCurrent[0], ballPosCurrent[1], ballPosCurrent[2]);
        worldTransform.postRotate(currentPos[2], 0.0f, 0.0f, 1.0f);
        worldTransform.postRotate(currentPos[0], 1.0f, 0.0f, 0.0f);
        shadowTransform.postRotate(currentPos[2], 0.0f, 0.0f, 1.0f);
        shadowTransform.postRotate(currentPos[0], 1.0f, 0.0f, 0.0f);
        worldTransform.postTranslate(ballRotation[0], ballRotation[1], ballRotation[2]);
        // Shake: a sine of shakeTime × 0.36 radians with amplitude 15 shifts the camera along x
        // and rolls it by the same number of degrees. After 2000 ms everything resets.
        if (shaking) {
            shakeTime += GameState.frameDelta;
            shakeOffset = (float) Math.sin(shakeTime * 90.0f / 250.0f);
            shakeOffset *= 15.0f;
            if ((int) shakeTime > 2000) {
                shaking = false;
                shakeTime = 0L;
                shakeOffset = 0.0f;
            }
            worldTransform.postTranslate(shakeOffset, 0.0f, 0.0f);
            worldTransform.postRotate(shakeOffset, 0.0f, 0.0f, 1.0f);
        }
        return stateId;
    }
    
    public static final boolean setState(final int state, final boolean smooth) {
        // Starts a change toward state. Slot 0 becomes 9 to mark a transition in progress and slot
        // 1 holds the target, which updateTransition picks up on its next call. With smooth false
        // the transition completes in that same call, and a finished shot sets showPlayers. Always
        // returns true.
        stateTime = 0;
        stateHistory[0] = 9;
        stateHistory[1] = state;
        pendingTransition = true;
        if (!smooth) {
            if (shotDone) {
                showPlayers = true;
            }
            skipTransition = true;
        }
        return true;
    }
    
    public static final int getCurrentState() {
        // Active camera state, 9 while a transition runs.
        return stateHistory[0];
    }
    
    public static final int getNextState() {
        return stateHistory[1];
    }
    
    public static final void setNextState(final int state) {
        // Changes only the target slot; no transition is started here.
        stateHistory[1] = state;
    }
    
    public static int getShotIndex() {
        return shotIndex;
    }

    public static final void onKeyPressed(final int stateId, final int key) {
        // Key 8 returns to the state saved in slot 4. Key 11 returns to slot 3, except in states 0
        // and 6. There it sets 2 or 11 and then falls through to the switch below, which for key
        // 11 replaces that choice with menuChoice or 3 in state 0, or with a smooth 11 in state 6.
        if (key == 8) {
            setState(stateHistory[4], false);
            return;
        }
        if (key == 11) {
            if (stateId == 0) {
                setState(2, false);
            } else if (stateId == 6) {
                setState(11, false);
            } else {
                setState(stateHistory[3], false);
                return;
            }
        }
        switch (stateId) {
            case 0: {
                // Keys 9, 2, 1 and 3 are ignored here. Any other key starts the chosen view while
                // currentPlayer is below playerCount, and state 3 otherwise.
                if (key != 9 && key != 2 && key != 1 && key != 3) {
                    if (GameState.currentPlayer < GameState.playerCount) {
                        setState(Menu.menuChoice, false);
                    } else {
                        setState(3, false);
                    }
                }
                break;
            }
            case 5: {
                if (nextState != 15) {
                    setState(nextState, false);
                    break;
                }
                break;
            }
            case 12: {
                setState(11, true);
                break;
            }
            case 6: {
                setState(11, true);
                break;
            }
            case 8: {
                // Before entering state 5 from state 8, the state to return to is saved.
                // Mid-transition (slot 0 is 9) the target goes to slot 3; otherwise the active
                // state goes to slot 4.
                if (stateHistory[0] == 9) {
                    stateHistory[3] = stateHistory[1];
                } else {
                    stateHistory[4] = stateHistory[0];
                }
                setState(5, false);
                break;
            }
            case 4: {
                setState(1, false);
                break;
            }
            case 11: {
                // State 11 saves its return state into slot 3 the same way, then jumps to the
                // current camera-cycle entry.
                if (stateHistory[0] == 9) {
                    stateHistory[3] = stateHistory[1];
                } else {
                    stateHistory[3] = stateHistory[0];
                }
                setState(cameraCycle[cameraCycleIndex], false);
                break;
            }
        }
    }
    
    //根据袋口索引设置摄像机的角度
    private static void setPocketAngle(final int pocketIndex) {
        // The six pockets map to yaws 135, 90, 45, -135, -90 and -45°. Any other index still sets
        // pocketIndex but keeps the previous angle.
        GameScene.pocketIndex = pocketIndex;
        switch (pocketIndex) {
            case 0: {
                pocketAngle = 135.0f;
                break;
            }
            case 1: {
                pocketAngle = 90.0f;
                break;
            }
            case 2: {
                pocketAngle = 45.0f;
                break;
            }
            case 3: {
                pocketAngle = -135.0f;
                break;
            }
            case 4: {
                pocketAngle = -90.0f;
                break;
            }
            case 5: {
                pocketAngle = -45.0f;
                break;
            }
        }
    }
    
    /**
     * Prepares a shot in mode 1 or one of the fixed animations 2 to 4. Returns 4 when an animation
     * starts, 5 when mode 1's aim is invalid or the menu is inactive, and 0 otherwise. Each mode
     * sets the animation window advanceShotTime plays and the camera goals used by state 1.
     */
    public static final int startShot(final int shotMode) {
        int result = 0;
        refreshHeadTexture();
        aimValid = true;
        shotTimeStart = 0;
        GameScene.shotMode = shotMode;
        final Vector3 tip = new Vector3();
        final Vector3 leftPoint = new Vector3();
        final Vector3 rightPoint = new Vector3();
        
        //正常的触杆操作
        if (shotMode == 1) {
            // Aim in degrees at 4096 units per turn, so aimAngle 1024 gives 90°. The tip lies
            // 234.4375 units from the cue ball, opposite (sin, cos) of the aim, and the two side
            // points lie 57.8125 units to either side of that tip.
            final float angleDeg = (GameState.aimAngle & 0xFFF) * 0.087890625f;
            final float x = balls[0].startPosition.x;
            final float y = GameScene.balls[0].startPosition.y;
            
            final float sin = sinDeg(GameState.aimAngle);
            final float cos = cosDeg(GameState.aimAngle);
            
            final Vector3 dir = new Vector3(-sin, -cos, 0.0f);
            dir.normalize();
            dir.scale(234.4375f);
            
            tip.x = x + dir.x;
            tip.y = y + dir.y;
            
            leftPoint.x = -dir.y;
            leftPoint.y = dir.x;
            leftPoint.normalize();
            leftPoint.scale(57.8125f);
            leftPoint.add(tip);
            rightPoint.x = dir.y;
            rightPoint.y = -dir.x;
            rightPoint.normalize();
            rightPoint.scale(57.8125f);
            rightPoint.add(tip);
            
            //球杆前方的三个点都要在范围内
            if (!GameState.inField(tip, 159.375f, 278.1875f) || !GameState.inField(leftPoint, 159.375f, 278.1875f) || !GameState.inField(rightPoint, 159.375f, 278.1875f)) {
                // If any of the three points fails GameState.inField with these limits, the aim is
                // marked invalid.
                aimValid = false;
            }
            
            // The player model stands at the cue ball, turned to 270° minus the aim and stood up
            // by -90° about x, moved 10 units along its own x, and scaled to 0.36. The scale
            // applies to vertices first.
            final float playerAngle = 270.0f - angleDeg;
            if (aimValid && Menu.menuActive) {
                playerTransform.setIdentity();
                playerTransform.postTranslate(x, y, -5.0f);
                playerTransform.postRotate(playerAngle, 0.0f, 0.0f, 1.0f);
                playerTransform.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
                playerTransform.postTranslate(10.0f, 0.0f, 0.0f);
                playerTransform.postScale(0.36f, 0.36f, 0.36f);
                startX = x;
                startY = y;
                startZ = 0.0f;
                targetX = 0.0f;
                // Camera goals with a random spread: pitch is 240 plus 20 × nextRandom, and the z
                // offset is 160 plus 50 × nextRandom.
                targetY = 240.0f + GameState.nextRandom(GameState.seed) * 20.0f;
                targetZ = 160.0f + GameState.nextRandom(GameState.seed) * 50.0f;
                // Animation window from 720 to 14823 ms on the player model's timeline.
                shotTimeStart = 720;
                shotTimeEnd = 14823;
                shotTimeNow = GameScene.shotTimeStart;
                shotDone = false;
                result = 4;
            } else {
                GameScene.shotMode = -1;
                aimValid = false;
                result = 5;
            }
        } else if (shotMode == 2) {
            // Modes 2 to 4 share one fixed player placement and differ only in their animation
            // windows: 15303–21844, 21844–29766 and 29826–36607.
            shotTimeStart = 15303;
            shotTimeEnd = 21844;
            shotTimeNow = GameScene.shotTimeStart;
            shotDone = false;
            
            playerTransform.setIdentity();
            playerTransform.postTranslate(40.0f, 0.0f, -5.0f);
            playerTransform.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
            playerTransform.postScale(0.36f, 0.36f, 0.36f);
            
            startX = 120.0f;
            startY = 0.0f;
            startZ = -50.0f;
            targetX = 135.0f;
            targetY = 240.0f + GameState.nextRandom(GameState.seed) * 20.0f;
            targetZ = 100.0f + GameState.nextRandom(GameState.seed) * 50.0f;
            if (Menu.menuActive) {
                result = 4;
            }
        } else if (shotMode == 3) {
            shotTimeStart = 21844;
            shotTimeEnd = 29766;
            shotTimeNow = GameScene.shotTimeStart;
            shotDone = false;
            
            playerTransform.setIdentity();
            playerTransform.postTranslate(40.0f, 0.0f, -5.0f);
            playerTransform.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
            playerTransform.postScale(0.36f, 0.36f, 0.36f);
            
            startX = 120.0f;
            startY = 0.0f;
            startZ = -50.0f;
            targetX = 135.0f;
            targetY = 240.0f + GameState.nextRandom(GameState.seed) * 20.0f;
            targetZ = 100.0f + GameState.nextRandom(GameState.seed) * 50.0f;
            if (Menu.menuActive) {
                result = 4;
            }
        } else if (shotMode == 4) {
            shotTimeStart = 29826;
            shotTimeEnd = 36607;
            shotTimeNow = GameScene.shotTimeStart;
            shotDone = false;
            
            playerTransform.setIdentity();
            playerTransform.postTranslate(40.0f, 0.0f, -5.0f);
            playerTransform.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
            playerTransform.postScale(0.36f, 0.36f, 0.36f);
            
            startX = 120.0f;
            startY = 0.0f;
            startZ = -50.0f;
            targetX = 135.0f;
            targetY = 240.0f + GameState.nextRandom(GameState.seed) * 20.0f;
            targetZ = 100.0f + GameState.nextRandom(GameState.seed) * 50.0f;
            if (Menu.menuActive) {
                result = 4;
            }
        }
        
        return result;
    }
    
    public static final void resetShotTime() {
        // Puts the shot clock at its end, so the next advanceShotTime ends a running animation.
        shotTimeNow = shotTimeEnd;
    }
    
    public static final int advanceShotTime() {
        // Moves the player animation clock at twice frame speed, scaled by slowFactor; a 50 ms
        // frame at full speed adds 100. The shot ends when the window is used up, the menu is
        // inactive or the game is over, and mode 1 then returns 5. Otherwise the method returns
        // GameState.stateId unless mode 1 asks for 5.
        int result = GameState.stateId;
        if (shotDone) {
            return result;
        }
        shotTimeNow += (int) (GameState.frameDelta * 2.0f * slowFactor);
        if (GameScene.shotTimeNow >= shotTimeEnd || !Menu.menuActive || GameState.gameOver) {
            shotDone = true;
            if (shotMode == 1) {
                result = 5;
            }
            shotTimeNow = GameScene.shotTimeEnd;
            shotMode = -1;
            return result;
        }
        // While the animation runs, showPlayers is false, which is when render draws the player
        // model.
        GameScene.showPlayers = false;
        switch (shotMode) {
            case 2: {
                // Modes 2 to 4 turn the camera around (state 12) once more than a second of the
                // animation has passed and no transition is running.
                if (GameScene.shotTimeNow > GameScene.shotTimeStart + 1000 && !inTransition) {
                    setState(12, true);
                    break;
                }
                break;
            }
            case 3: {
                if (GameScene.shotTimeNow > GameScene.shotTimeStart + 1000 && !inTransition) {
                    setState(12, true);
                    break;
                }
                break;
            }
            case 4: {
                if (GameScene.shotTimeNow > GameScene.shotTimeStart + 1000 && !inTransition) {
                    setState(12, true);
                    break;
                }
                break;
            }
            case 1: {
                // Mode 1 cuts to state 3 after 3 s unless view 3 or 13 is already active, a
                // transition is running, or the game is in state 5. Past 10262 ms it asks for
                // state 5.
                if (GameScene.shotTimeNow > GameScene.shotTimeStart + 3000 && stateHistory[0] != 3 && stateHistory[0] != 13 && !inTransition && GameState.stateId != 5) {
                    setState(3, true);
                }
                if (GameScene.shotTimeNow > 10262 && GameState.stateId != 5) {
                    result = 5;
                    break;
                }
                break;
            }
        }
        if (!shotDone) {
            // animate evaluates the player model's animation at shotTimeNow milliseconds.
            playerObjects[0].animate(shotTimeNow);
        }
        return result;
    }
    
    public static final void stopSlowMotion() {
        // Ends slow motion at once, returning to full speed without the ramp updateSlowMotion
        // would use.
        slowMotion = false;
        slowFactor = 1.0f;
    }
    
    private static void updateSlowMotion() {
        // Three phases driven by slowTimer. Ramp down with slowFactor = slowTimer / 500 until
        // slowMin (0.1); hold there for 1000 ms and then clear slowMotion; ramp up from timer 0 to
        // factor 1 over 500 ms. For example, 250 ms into the ramp up, slowFactor is 0.5.
        globalTime += GameState.frameDelta;
        if (slowMotion && slowFactor > slowMin) {
            slowTimer -= GameState.frameDelta;
            slowFactor = slowTimer / 500.0f;
            if (slowFactor <= slowMin) {
                slowFactor = slowMin;
                slowTimer = 0;
            }
        } else if (!slowMotion && slowFactor < 1.0f) {
            slowTimer += GameState.frameDelta;
            slowFactor = slowTimer / 500.0f;
            if (slowFactor > 1.0f) {
                slowFactor = 1.0f;
            }
        } else if (slowMotion && slowFactor == slowMin) {
            slowTimer += GameState.frameDelta;
            if (slowTimer >= 1000) {
                slowTimer = 0;
                slowMotion = false;
            }
        }
    }
    
    public static final Vector3 getCueVector() {
        return cueDirection;
    }
    
    public static final Vector3 getCueOrigin() {
        return cuePosition;
    }
    
    public static final ScreenPoint getScreenPoint() {
        // cueDirection scaled by 128 and truncated; for example, x 0.5 gives 64. The shared
        // screenPoint is returned.
        screenPoint.x = (int) (cueDirection.x * 128.0f);
        screenPoint.y = (int) (cueDirection.y * 128.0f);
        return screenPoint;
    }
    
    //一圈分成4096份，换算成度数再求值
    public static final float cosDeg(final int angle) {
        // angle × 360/4096 degrees. For example, 1024 gives 90°, so sinDeg(1024) is 1 and
        // cosDeg(1024) is about 0.
        return (float)Math.cos(Math.toRadians(angle * 0.087890625f));
    }
    
    public static final float sinDeg(final int angle) {
        return (float)Math.sin(Math.toRadians(angle * 0.087890625f));
    }
    
    /**
     * The inverse of worldTransform (the camera's placement) takes the point into camera space.
     * The projection is then applied and x and y are divided by w. x goes from [-1, 1] to [0,
     * viewWidth] plus half the side margin, and y is flipped because screen y grows downward.
     * Example: the centre of a 352-wide view on a 400-wide screen lands at 176 + 24 = 200. z
     * receives the rounded clip w.
     */
    public static final void projectToScreen(final Vector3 point, final ScreenPoint screenPoint) {
        GameScene.tmpVector[0] = (float) point.x;
        GameScene.tmpVector[1] = (float) point.y;
        GameScene.tmpVector[2] = (float) point.z;
        GameScene.tmpVector[3] = 1.0f;
        activeCamera.getProjection(projectionTransform);
        tmpTransform.set(worldTransform);
        tmpTransform.invert();
        tmpTransform.transform(tmpVector);
        projectionTransform.transform(tmpVector);
        final int halfWidth = viewWidth >> 1;
        final int halfHeight = viewHeight >> 1;
        final int extraHeight = GameState.screenHeight - viewHeight;
        final int extraWidth = GameState.screenWidth - viewWidth;
        tmpVector[0] = tmpVector[0] / tmpVector[3];
        tmpVector[0] = tmpVector[0] * halfWidth;
        tmpVector[0] += halfWidth;
        tmpVector[0] += extraWidth >> 1;
        tmpVector[1] = tmpVector[1] / tmpVector[3];
        tmpVector[1] = halfHeight - tmpVector[1] * halfHeight;
        tmpVector[1] += extraHeight >> 1;
        screenPoint.x = (int)(tmpVector[0] + 0.5f);
        screenPoint.y = (int)(tmpVector[1] + 0.5f);
        screenPoint.z = (int)(tmpVector[3] + 0.5f);
    }
    
    //二维或三维向量的归一化
    private static float[] normalize(float[] array) {
        // Scales a 2- or 3-element array to unit length in place and returns it. Zero-length
        // arrays and other sizes come back unchanged.
        if (array.length == 2) {
            float length;
            if ((length = (float)Math.sqrt(array[0] * array[0] + array[1] * array[1])) != 0.0f) {
                array[0] /= length;
                array[1] /= length;
            }
        } else if (array.length == 3) {
            float length;
            if ((length = (float)Math.sqrt(array[0] * array[0] + array[1] * array[1] + array[2] * array[2])) != 0.0f) {
                array[0] /= length;
                array[1] /= length;
                array[2] /= length;
            }
        }
        return array;
    }
    
    //按时间步播放记录下来的球轨迹
    public static int stepFrame() {
        // Advances replay while frames remain and returns 1 per step; it returns 0 when done or on
        // any Throwable. timeScale gains slowFactor per call and each whole unit moves
        // playbackFrame by one. At 0.1 that is one frame every tenth call; at 8, forced after game
        // over, it is eight frames per call. Only the landing frame's positions are applied.
        if (playbackFrame < frameCount - 1) {
            if (GameState.gameOver) {
                slowFactor = 8.0f;
                slowMotion = false;
            }
            updateSlowMotion();
            try {
                for (timeScale += slowFactor; timeScale >= 1.0f; timeScale -= 1.0f) {
                    ++playbackFrame;
                }
                for (int i = GameState.ballCount - 1; i >= 0; --i) {
                    balls[i].startPosition.x = trailGrid[i][playbackFrame].x;
                    balls[i].startPosition.y = trailGrid[i][playbackFrame].y;
                    balls[i].startPosition.z = trailGrid[i][playbackFrame].z;
                    // Team-1 balls also get their orientation rolled by the displacement recorded
                    // in posX/posY.
                    if (balls[i].team == 1) {
                        updateBallSpin(i);
                    }
                }
                // After game over each step forces state 3, and scheduled events are not checked.
                if (GameState.gameOver) {
                    setState(3, false);
                } else {
                    // The next scheduled camera change fires only when playbackFrame equals its
                    // frame exactly. Events other than 10 switch instantly.
                    if (shotFrames[shotEventIndex] == playbackFrame) {
                        if (shotEvents[shotEventIndex] != 10) {
                            setState(shotEvents[shotEventIndex], false);
                        } else {
                            // Pocket view (10): a test ball of radius 82.03125 at pocket
                            // targetBall decides the cut. If the target ball touches it or the
                            // slot's ballFractions exceeds 0.5, the switch is instant; otherwise
                            // it is eased. The pocket yaw is then set from targetBall.
                            tempBall.setStart(GameState.pockets[targetBall]);
                            tempBall.setRadius(82.03125f);
                            final float fraction = ballFractions[targetSlot];
                            if (balls[targetSlot].collidesWith(tempBall) != 0 || fraction > 0.5f) {
                                setState(shotEvents[shotEventIndex], false);
                            } else {
                                setState(shotEvents[shotEventIndex], true);
                            }
                            setPocketAngle(targetBall);
                        }
                        ++shotEventIndex;
                    }
                    //低16位是帧数，高位是事件编号
                    if (eventCursor != -1 && eventCursor < eventTimes.length) {
                        // An event fires when its low 16 bits equal the previous playback frame,
                        // so 196650 (frame 42, event 3) fires at playbackFrame 43. Below
                        // slowFactor 0.9 the event is passed over without calling applyShotEvent.
                        if ((eventTimes[eventCursor] & 0xFFFF) == playbackFrame - 1) {
                            if (slowFactor >= 0.9f) {
                                GameState.applyShotEvent(eventTimes[eventCursor] >> 16);
                                ++eventCursor;
                            } else {
                                ++eventCursor;
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
                return 0;
            }
            return 1;
        }
        return 0;
    }
    
    //根据球的位移旋转球的方向向量
    private static void updateBallSpin(final int index) {
        // Rolls a ball's orientation by the distance moved since the last call. posX and posY are
        // scaled by 1/128, the distance divided by 0.04272461 gives radians, and times 57.295776
        // gives degrees. The axis (dy, -dx, 0) lies in the table plane at right angles to the
        // motion, so motion along +x turns about (0, -1, 0).
        if (balls[index].posX + balls[index].posY == 0.0f) {
            return;
        }
        final float dx = balls[index].posX * 0.0078125f;
        final float dy = balls[index].posY * 0.0078125f;
        final float distance = (float)Math.sqrt(dx * dx + dy * dy);
        final float radians = distance / 0.04272461f;
        final float degrees = radians * 57.295776f;
        tmpTransform.setIdentity();
        final float[] axis = normalize(new float[] { dy, -dx, 0.0f });
        tmpTransform.postRotate(degrees, axis[0], axis[1], axis[2]);
        tmpTransform.transform(GameScene.ballForward[index]);
        tmpTransform.transform(GameScene.ballRight[index]);
        // Both vectors are rotated in place, and zeroing the displacement makes each movement
        // count once.
        balls[index].posY = 0.0f;
        balls[index].posX = 0.0f;
    }
    
    //构建以cuePos为中心的圆形网格
    public static void buildCircle() {
        // Builds a 15-segment fan around the cue position in 1/128 fixed point, with radius
        // World.RADIUS × cueScale × 128. Rim points are clamped to ±15500 in x and ±30708 in y in
        // absolute coordinates, then stored relative to the centre, so only a circle crossing
        // those limits is flattened. y is negated to match the 180° x flip in renderCircle.
        final MeshBuilder meshBuilder = new MeshBuilder(16);
        meshBuilder.setup(16, false, 0, 0, 127, true);
        final int centerX = (int) (GameState.cuePos.x * 128.0f);
        final int centerY = (int) (-GameState.cuePos.y * 128.0f);
        meshBuilder.addCenter(0, 0, 0, 0, 0, -127);
        final int radius = (int)(World.RADIUS * GameState.cueScale * 128.0f);
        for (int i = 14; i >= 0; --i) {
            // Integer division, so for example i = 14 gives 955.
            final int angle = i * 1024 / 15;
            final int sin = TrigTable.sin(angle);
            final int cos = TrigTable.cos(angle);
            int rimX = (sin * radius >> 8) + centerX;
            int rimY = (cos * radius >> 8) + centerY;
            if (rimX > 15500) {
                rimX = 15500;
            } else if (rimX < -15500) {
                rimX = -15500;
            }
            if (rimY > 30708) {
                rimY = 30708;
            } else if (rimY < -30708) {
                rimY = -30708;
            }
            meshBuilder.addRim(rimX - centerX, rimY - centerY, 0, -(sin * 127) >> 8, -(cos * 127) >> 8, 0);
        }
        meshBuilder.build();
        circleBuffer = meshBuilder.vertices;
        circleIndex = meshBuilder.indices;
        // Mid grey, fully opaque.
        circleBuffer.setDefaultColor(0xFF808080);
    }
    
    //在cuePos处渲染圆形网格
    private static void renderCircle() {
        // Places the mesh at cuePos and rotates it 180° about x, which negates y and z and turns
        // buildCircle's y-negated offsets back into table coordinates.
        tempTransform.setIdentity();
        tempTransform.postTranslate(GameState.cuePos.x, GameState.cuePos.y, 0.0f);
        tempTransform.postRotate(180.0f, 1.0f, 0.0f, 0.0f);
        graphics3D.render(GameScene.circleBuffer, GameScene.circleIndex, GameScene.appearances[4], tempTransform);
    }
    
    //渲染球
    private static void renderBalls() {
        
        // Draws GameState.sortedBalls from last to first. Each ball is translated and then given
        // shadowTransform's rotations so its flat quad faces the camera. The default colour set
        // just before each render is the colour the shading texture modulates.
        for (int i = GameState.ballCount - 1; i >= 0; --i) {
            final Stone ball = GameState.sortedBalls[i];
            //只渲染还在桌面上的球
            if (ball.startPosition.z < World.OUT_OF_PLAY) {
                tempTransform.setIdentity();
                tempTransform.postTranslate(ball.startPosition.x, ball.startPosition.y, ball.startPosition.z);
                tempTransform.postMultiply(shadowTransform);
                //使用球的颜色绘制
                ballBuffer.setDefaultColor(ball.argb);
                graphics3D.render(ballMesh, tempTransform);
            }
        }
    }
    
    /**
     * The player model uses playerTransform from startShot. The cue transform is rebuilt on each
     * call: at the cue ball, turned to 270° minus the aim, stood up by -90° about x, and moved 3 +
     * cueOffset × 0.02 units along its x (cueOffset 100 gives 5) and World.RADIUS along its y. It
     * is then scaled by 16.
     */
    private static void renderPlayers(final boolean drawCue, final boolean drawPlayer) {
        if (drawPlayer) {
            graphics3D.render((Node)playerObjects[0], playerTransform);
        }
        if (drawCue) {
            GameScene.cueTransform.setIdentity();
            GameScene.cueTransform.postTranslate(balls[0].startPosition.x, GameScene.balls[0].startPosition.y, GameScene.balls[0].startPosition.z);
            GameScene.cueTransform.postRotate(270.0f - (GameState.aimAngle & 0xFFF) * 0.087890625f, 0.0f, 0.0f, 1.0f);
            GameScene.cueTransform.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
            GameScene.cueTransform.postTranslate(3.0f + GameState.cueOffset * 0.02f, World.RADIUS, 0.0f);
            GameScene.cueTransform.postScale(16.0f, 16.0f, 16.0f);
            graphics3D.render((Node)playerObjects[1], GameScene.cueTransform);
        }
    }
    
    //瞄准的时候渲染瞄准线
    private static void renderAim(final float dirX, final float dirY) {
        // Draws arrows 10.9375 units apart from the cue ball along (dirX, dirY), stopping at the
        // first blocked step, then up to six more along the follow path. Arrows fade from alpha
        // 0.8 by 0.1 each; the one whose index equals aimFrame is drawn light grey at 0.8, so the
        // highlight sweeps along the line. renderCount receives the total drawn.
        int count = 0;
        boolean skipFollow = false;
        final float highlightAlpha = 0.8f;
        int blocked = 0;
        float alpha = 0.8f;
        final int argb = balls[0].argb;
        final int highlightColor = 0xFFCCCCCC;
        cuePosition.x = balls[0].startPosition.x;
        cuePosition.y = balls[0].startPosition.y;
        cuePosition.z = 0.0f;
        
        final Vector3 toBall = new Vector3();
        final Vector3 segment = new Vector3();
        GameState.aimBall = GameState.findHitBall(cueDirection);
        cueStep.x = dirX;
        cueStep.y = dirY;
        cueStep.scale(10.9375f);
        // Starting half a step back means the loop's first increment places the first arrow half a
        // step ahead of the ball.
        cuePosition.x -= cueStep.x * 0.5f;
        cuePosition.y -= cueStep.y * 0.5f;
        // A non-null castRay result from the start point marks the line blocked before any arrow
        // is drawn.
        final Vector3 hit = GameState.castRay(cuePosition, cueStep, false);
        if (hit != null) {
            blocked = 1;
        }
        //母球前方最多画6段
        int i;
        for (i = 0; i < 6; ++i) {
            cuePosition.x += cueStep.x;
            cuePosition.y += cueStep.y;
            GameState.aimLine.set(cuePosition);
            GameState.aimLine.x += cueStep.x;
            GameState.aimLine.y += cueStep.y;
            final Vector3 rayHit = GameState.castRay(cuePosition, cueStep, false);
            if (GameState.aimBall > 0) {
                balls[GameState.aimBall].startPosition.difference(cuePosition, toBall);
                GameState.aimLine.difference(cuePosition, segment);
                // toBall projected onto the segment, measured in segment lengths. Above 1, the
                // aimed ball lies beyond this arrow and the line continues. Clamped values below
                // 1, including a ball behind the segment (≤ 0), stop it.
                final float projection = (float) (toBall.dot(segment) / (segment.x * segment.x + segment.y * segment.y));
                final float min = Math.min(Math.max(projection, 0.0f), 1.0f);
                if (min < 1.0f) {
                    blocked = 1;
                }
            }
            if (rayHit != null) {
                blocked = 1;
                // skipFollow takes GameState.inField for the hit point; when true, no follow line
                // is drawn.
                skipFollow = GameState.inField(rayHit, World.HALF_X, World.HALF_Y);
            }
            if (blocked != 0) {
                break;
            }
            if (i == GameScene.aimFrame) {
                aimBuffer.setDefaultColor(highlightColor);
                aimMesh.setAlphaFactor(highlightAlpha);
            } else {
                aimBuffer.setDefaultColor(argb);
                aimMesh.setAlphaFactor(alpha);
            }
            // TrigTable.angle's result is converted at -360/4096° per unit to turn the arrow in
            // the table plane.
            final float angle = TrigTable.angle((int) (cueStep.x * 128.0f), (int) (cueStep.y * 128.0f));
            GameScene.tempTransform.setIdentity();
            GameScene.tempTransform.postTranslate((float) cuePosition.x, (float) cuePosition.y, (float) cuePosition.z);
            GameScene.tempTransform.postRotate(angle * -0.087890625f, 0.0f, 0.0f, 1.0f);
            alpha -= 0.1f;
            graphics3D.render(GameScene.aimMesh, GameScene.tempTransform);
            ++count;
        }
        int outOfTable = 0;
        float followAlpha = 0.8f;
        // No follow line is drawn when aimBall is negative and the cue ball is out of play, nor
        // when aimBall is 0.
        if (GameState.aimBall < 0 && GameState.cueBall.startPosition.z == World.OUT_OF_PLAY) {
            skipFollow = true;
        }
        //再画被击中的球(或反弹后的母球)的后续路线
        if (GameState.aimBall != 0 && !skipFollow) {
            int followArgb;
            // When aimBall is -1, follow the cue ball along its startVelocity, starting one step
            // back. Otherwise follow the aimed ball along cueDirection, starting at its first ray
            // hit if there is one.
            if (GameState.aimBall == -1) {
                cuePosition.x = GameState.cueBall.startPosition.x;
                cuePosition.y = GameState.cueBall.startPosition.y;
                cuePosition.z = 0.0f;
                cueStep.set(GameState.cueBall.startVelocity);
                cueStep.scale(10.9375f);
                cuePosition.x -= cueStep.x;
                cuePosition.y -= cueStep.y;
                followArgb = balls[0].argb;
            } else {
                cuePosition.x = balls[GameState.aimBall].startPosition.x;
                cuePosition.y = GameScene.balls[GameState.aimBall].startPosition.y;
                cuePosition.z = 0.0f;
                cueStep.set(cueDirection);
                cueStep.normalize();
                cueStep.scale(10.9375f);
                cuePosition.x -= cueStep.x * 0.5f;
                cuePosition.y -= cueStep.y * 0.5f;
                followArgb = balls[GameState.aimBall].argb;
                final Vector3 startHit;
                if ((startHit = GameState.castRay(cuePosition, cueStep, false)) != null) {
                    if (startHit.x > World.HALF_X || startHit.x < -World.HALF_X || startHit.y > World.HALF_Y || startHit.y < -World.HALF_Y) {
                        outOfTable = 1;
                    }
                    cuePosition.set(startHit);
                    cuePosition.x -= cueStep.x * 0.5f;
                    cuePosition.y -= cueStep.y * 0.5f;
                }
            }
            // j continues from i, so arrow indices keep counting and aimFrame can highlight the
            // follow line too. The loop stops once a ray hit lies outside ±World.HALF_X /
            // ±World.HALF_Y.
            for (int j = i; j < i + 6; ++j) {
                cuePosition.x += cueStep.x;
                cuePosition.y += cueStep.y;
                final Vector3 stepHit = GameState.castRay(cuePosition, cueStep, false);
                if (stepHit != null && (stepHit.x > World.HALF_X || stepHit.x < -World.HALF_X || stepHit.y > World.HALF_Y || stepHit.y < -World.HALF_Y)) {
                    outOfTable = 1;
                }
                if (outOfTable != 0) {
                    break;
                }
                if (j == GameScene.aimFrame) {
                    aimBuffer.setDefaultColor(highlightColor);
                    aimMesh.setAlphaFactor(highlightAlpha);
                } else {
                    aimBuffer.setDefaultColor(followArgb);
                    aimMesh.setAlphaFactor(followAlpha);
                }
                final float angle = TrigTable.angle((int) (cueStep.x * 128.0f), (int) (cueStep.y * 128.0f));
                GameScene.tempTransform.setIdentity();
                GameScene.tempTransform.postTranslate((float) cuePosition.x, (float) cuePosition.y, (float) cuePosition.z);
                GameScene.tempTransform.postRotate(angle * -0.087890625f, 0.0f, 0.0f, 1.0f);
                followAlpha -= 0.1f;
                graphics3D.render(GameScene.aimMesh, GameScene.tempTransform);
                ++count;
            }
        }
        // render wraps aimFrame after this count.
        GameScene.renderCount = count;
    }
    
    //渲染桌子
    private static void renderTable() {
        // tableObject is null when the table load in setupScene failed.
        if (tableObject != null) {
            graphics3D.render((Node)tableObject, tableTransform);
        }
    }
    
    /**
     * Draws one frame and returns updateTransition's result. The whole screen is filled black
     * through LCDUI, then Graphics3D is bound with a depth buffer, limited to the centred
     * viewWidth × viewHeight viewport, cleared, and given the camera. Drawing order is table,
     * optional circle, aim arrows, balls, then player and cue, and releaseTarget closes the
     * bindTarget.
     */
    public static int render(final Graphics graphics, final boolean showAim, final boolean showCue) {
        int result = 0;
        final float sin = sinDeg(GameState.aimAngle);
        final float cos = cosDeg(GameState.aimAngle);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        result = updateTransition();
        // The player model is drawn only when showPlayers is false.
        boolean drawPlayer = !showPlayers;
        graphics3D.bindTarget(graphics, true, 0);
        graphics3D.setViewport((GameState.screenWidth - GameScene.viewWidth) / 2, (GameState.screenHeight - GameScene.viewHeight) / 2, GameScene.viewWidth, GameScene.viewHeight);
        graphics3D.clear(null);
        graphics3D.setCamera(GameScene.activeCamera, GameScene.worldTransform);
        renderTable();
        if (GameState.showCircle) {
            renderCircle();
        }
        if (showAim) {
            // aimTimer is reset to 0 whenever it goes positive, so aimFrame advances one arrow per
            // frame and wraps after renderCount; with 9 arrows drawn it runs 0..9.
            aimTimer += GameState.frameDelta;
            if (aimTimer > 0) {
                aimTimer = 0;
                ++aimFrame;
                if (aimFrame > renderCount) {
                    aimFrame = 0;
                }
            }
            renderAim(sin, cos);
        }
        renderBalls();
        //人物、球杆的渲染
        renderPlayers(showCue, drawPlayer);
        graphics3D.releaseTarget();
        return result;
    }
    
    static {
        // Creates the objects other methods write into before setupScene runs. stateHistory starts
        // at all 0, shotDone and showPlayers start true, shotMode starts at -1, and trailGrid rows
        // start with null elements.
        GameScene.cuePosition = new Vector3();
        GameScene.cueDirection = new Vector3();
        GameScene.cueStep = new Vector3();
        GameScene.screenPoint = new ScreenPoint();
        GameScene.tempBall = new Stone();
        GameScene.tmpVector = new float[4];
        GameScene.tmpTransform = new Transform();
        GameScene.lightTransform = new Transform();
        GameScene.mainCamera = new Camera();
        GameScene.tempTransform = new Transform();
        GameScene.uvArray = new VertexArray(4, 2, 2);
        GameScene.playerObjects = new Object3D[2];
        // Maps player ids 0–31 to head images 0–7 by repeating the sequence four times.
        GameScene.headIndexMap = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7 };
        GameScene.tableTransform = new Transform();
        GameScene.playerTransform = new Transform();
        GameScene.cueTransform = new Transform();
        GameScene.appearances = new Appearance[5];
        GameScene.polygonMode = new PolygonMode();
        GameScene.compositingModes = new CompositingMode[4];
        GameScene.ballTransform = null;
        GameScene.viewTransform = new Transform();
        GameScene.shadowTransform = new Transform();
        GameScene.shaking = false;
        GameScene.shakeTime = 0L;
        GameScene.shakeOffset = 0.0f;
        GameScene.inTransition = false;
        GameScene.pendingTransition = false;
        GameScene.skipTransition = false;
        GameScene.spinAngle = 0.0f;
        GameScene.stateTime = 0;
        GameScene.spinning = false;
        GameScene.rotationEnd = new float[3];
        GameScene.rotationTarget = new float[3];
        GameScene.startPos = new float[3];
        GameScene.endPos = new float[3];
        GameScene.currentPos = new float[3];
        GameScene.ballPosCurrent = new float[3];
        GameScene.ballPosStart = new float[3];
        GameScene.ballPosEnd = new float[3];
        GameScene.ballRotation = new float[3];
        GameScene.pocketIndex = 0;
        GameScene.eventCursor = 0;
        GameScene.ballNumbers = new int[17];
        GameScene.ballUnits = new int[17];
        GameScene.ballFractions = new float[17];
        GameScene.ballFrames = new int[17];
        GameScene.frameCount = 0;
        GameScene.playbackFrame = 0;
        GameScene.timeScale = 1.0f;
        trailGrid = new TrailPoint[17][150];
        GameScene.stateHistory = new int[5];
        cameraCycle = new int[] { 11, 5, 10, 3, 6, 10 };
        GameScene.cameraCycleIndex = 0;
        GameScene.cameraCycleTimer = 0;
        GameScene.renderCount = 0;
        GameScene.targetSlot = -1;
        GameScene.shotStartFrame = 0;
        GameScene.shotFrames = new int[4];
        GameScene.shotEvents = new int[4];
        GameScene.shotEventCount = 0;
        GameScene.nextState = 0;
        GameScene.shotEventIndex = 0;
        GameScene.aimFrame = 0;
        GameScene.aimTimer = 0;
        GameScene.projectionTransform = new Transform();
        GameScene.shotMode = -1;
        GameScene.slowMotion = false;
        GameScene.slowFactor = 1.0f;
        GameScene.slowMin = 0.1f;
        GameScene.slowTimer = 0;
        GameScene.globalTime = 0;
        GameScene.shotTimeNow = 0;
        GameScene.shotDone = true;
        GameScene.showPlayers = true;
    }
}
