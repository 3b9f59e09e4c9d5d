/*
 * Runs Snake on a 24 by 14 grid with D-pad keys. The tick Runnable on a main-thread Handler calls
 * step every TICK_MS and redraws SnakeView. onResume starts the ticks, onPause removes them, and a
 * game over stops the tick from reposting. Key presses only record the next direction through
 * turn, and step applies it on the following tick. All state lives on the main thread and is
 * shared with the inner SnakeView that draws it.
 */
package ellanix.primaltvlauncher.Snake;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Snake on the D-pad: the snake moves one cell per tick, the D-pad turns it (never straight back),
 * food makes it grow, and hitting a wall or itself ends the game. CENTER restarts, BACK leaves.
 */
public class SnakeMainActivity extends Activity {

    /**
     * Grid size in cells; the view adds one more row above the board for the score.
     */
    static final int COLUMNS = 24;
    static final int ROWS = 14;
    /**
     * 150 ms per move, about 6.7 cells per second.
     */
    private static final int TICK_MS = 150;

    // Head first.
    final LinkedList<Point> snake = new LinkedList<>();
    /**
     * null only after placeFood finds no free cell.
     */
    Point food;
    int dirX, dirY;         // direction of the last move
    /**
     * turn checks against dirX/dirY, not these. So while moving right, pressing up and then left
     * within one tick leaves up, and the snake never reverses.
     */
    int nextDirX, nextDirY; // direction for the next move
    int score;
    boolean gameOver;

    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SnakeView snakeView;

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            step();
            snakeView.invalidate();
            // Once gameOver is set, the chain ends; CENTER starts a new one.
            if (!gameOver) handler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        snakeView = new SnakeView(this);
        setContentView(snakeView);
        newGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a game over nothing is posted, and the final board stays until CENTER. onCreate's
        // newGame has already run, so the first tick has a snake.
        if (!gameOver) handler.postDelayed(tick, TICK_MS);
    }

    @Override
    protected void onPause() {
        // Removed before pausing so that no move happens while the activity is not shown.
        handler.removeCallbacks(tick);
        super.onPause();
    }

    void newGame() {
        snake.clear();
        // The head is at (12, 7) and the tail at (10, 7), heading right, so the first move goes to
        // column 13.
        for (int i = 0; i < 3; i++) snake.add(new Point(COLUMNS / 2 - i, ROWS / 2));
        dirX = nextDirX = 1;
        dirY = nextDirY = 0;
        score = 0;
        gameOver = false;
        placeFood();
    }

    /** Turns on the next move unless that would reverse the snake onto itself. */
    void turn(int x, int y) {
        // Moving right (1, 0), a LEFT press (-1, 0) is ignored, while UP or DOWN is accepted.
        if (x == -dirX && y == -dirY) return;
        nextDirX = x;
        nextDirY = y;
    }

    /** One move: the head advances; food makes the snake grow, a wall or the body ends the game. */
    void step() {
        if (gameOver) return;
        dirX = nextDirX;
        dirY = nextDirY;
        Point head = new Point(snake.getFirst().x + dirX, snake.getFirst().y + dirY);
        boolean eats = head.equals(food);
        // The tail moves away this step unless the snake grows, so the head may take its cell.
        List<Point> body = eats ? snake : snake.subList(0, snake.size() - 1);
        if (head.x < 0 || head.y < 0 || head.x >= COLUMNS || head.y >= ROWS || body.contains(head)) {
            gameOver = true;
            return;
        }
        // The head is added before placeFood, so food never lands on the new head.
        snake.addFirst(head);
        if (eats) {
            score++;
            placeFood();
        } else {
            snake.removeLast();
        }
    }

    /** Puts the food on a random free cell; a full board ends the game. */
    void placeFood() {
        List<Point> free = new ArrayList<>();
        // Scans all 336 cells and checks each against every snake segment.
        for (int x = 0; x < COLUMNS; x++)
            for (int y = 0; y < ROWS; y++) {
                Point p = new Point(x, y);
                if (!snake.contains(p)) free.add(p);
            }
        // No free cell means the snake fills the board, which ends the game.
        if (free.isEmpty()) {
            food = null;
            gameOver = true;
        } else {
            food = free.get(random.nextInt(free.size()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: turn(0, -1); return true;
            case KeyEvent.KEYCODE_DPAD_DOWN: turn(0, 1); return true;
            case KeyEvent.KEYCODE_DPAD_LEFT: turn(-1, 0); return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT: turn(1, 0); return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (gameOver) {
                    newGame();
                    snakeView.invalidate();
                    // Removing first keeps a single tick chain even if a tick is still queued.
                    handler.removeCallbacks(tick);
                    handler.postDelayed(tick, TICK_MS);
                }
                return true;
        }
        // Other keys, BACK among them, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /** Draws the board, the snake, the food and the score. */
    private class SnakeView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SnakeView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The cell size fits 24 columns and 15 rows (the board plus the score line). At 960 by
            // 540 px, cells are min(40, 36) = 36 px, and the 864 px board starts at left 48.
            float cell = Math.min(getWidth() / (float) COLUMNS, getHeight() / (float) (ROWS + 1));
            float left = (getWidth() - cell * COLUMNS) / 2;
            float top = cell;

            paint.setColor(Color.rgb(30, 30, 40));
            canvas.drawRect(left, top, left + cell * COLUMNS, top + cell * ROWS, paint);

            if (food != null) {
                paint.setColor(Color.RED);
                canvas.drawRect(left + food.x * cell, top + food.y * cell,
                        left + (food.x + 1) * cell, top + (food.y + 1) * cell, paint);
            }
            paint.setColor(Color.GREEN);
            for (Point p : snake)
                canvas.drawRect(left + p.x * cell + 1, top + p.y * cell + 1,
                        left + (p.x + 1) * cell - 1, top + (p.y + 1) * cell - 1, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(cell * 0.7f);
            paint.setTextAlign(Paint.Align.LEFT);
            // Drawn in the extra top row, with its baseline at three quarters of a cell.
            canvas.drawText("Score: " + score, left, cell * 0.75f, paint);

            if (gameOver) {
                // A translucent black layer dims the board under the game-over text.
                paint.setColor(Color.argb(170, 0, 0, 0));
                canvas.drawRect(left, top, left + cell * COLUMNS, top + cell * ROWS, paint);
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                float x = getWidth() / 2f, y = top + cell * ROWS / 2;
                paint.setTextSize(cell * 2);
                canvas.drawText("Game over", x, y, paint);
                paint.setTextSize(cell);
                canvas.drawText("Score: " + score + "  -  CENTER to play again", x, y + cell * 1.5f, paint);
            }
        }
    }
}
