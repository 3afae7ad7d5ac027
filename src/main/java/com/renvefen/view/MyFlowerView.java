/*
 * Draws falling flower bitmaps on a transparent SurfaceView layered above the window. The
 * constructors fill a 30-slot Flower array and register the view as the holder callback.
 * surfaceCreated starts a MyThread loop that redraws and advances every flower until
 * surfaceDestroyed clears isrun and joins the thread. The flowers array is the lock shared by the
 * draw loop and clearAll, so clearing never overlaps a frame.
 */
package com.renvefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.renvefen.model.Flower;

import java.util.Random;

//飘落花朵效果
public class MyFlowerView extends SurfaceView  implements Callback{
	/**
	 * It is volatile so the drawing thread sees the false written by surfaceDestroyed on another
	 * thread and leaves its loop.
	 */
	public volatile boolean isrun = false;//线程是否开启标志
	private Thread thread;
	SurfaceHolder holder;//定义一个SurfaceHolder对象
	class MyThread implements Runnable //线程子类      
	{    
		public void run() {      
			while(isrun)
			{      
				Canvas canvas=holder.lockCanvas(null);//锁定画布
				if(canvas!=null)
				{
					
					
					canvas.drawColor(0, PorterDuff.Mode.CLEAR);//清除背景
					Paint mPaint = new Paint();//创建画笔
					mPaint.setColor(Color.BLUE);//画笔颜色
					synchronized(flowers){
					for(Flower f:flowers)
					{
						//绘制每朵花并移动到下一位置
						if(f!=null){
						canvas.drawBitmap( f.getBitmap(), f.x, f.y, mPaint);
						// A flower moves by (vx, vy) only after it is drawn, so with the 10 ms
						// sleep a vy of 5 moves it 5 pixels per frame; positions are never wrapped
						// or reset here.
						f.setX(f.x+f.vx);
						f.setY(f.y+f.vy);
						}
					}
					}
					
					holder.unlockCanvasAndPost(canvas);//结束锁定画布，并提交改变。
				}
				try {
					Thread.sleep(10);//睡眠时间为0.01秒				
				} catch (InterruptedException e) {           
					e.printStackTrace();
				}
			}
		}
	}  
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}
	public void surfaceCreated(SurfaceHolder holder) {
		isrun = true;
		thread = new Thread(new MyThread());
		thread.start();//启动线程
	}
	public void surfaceDestroyed(SurfaceHolder holder) {  
		isrun = false;
		if(thread!=null){
			try {
				// join waits for the loop to finish its current frame, so no canvas is locked
				// after the surface is gone.
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thread = null;
		}
	}
	public MyFlowerView(Context context) {
		super(context);
		// con must be set before init, because init passes it to every Flower constructor.
		this.con = context;
		this.setZOrderOnTop(true);  
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		init();
		holder=this.getHolder();//获得SurfaceHolder对象
		holder.addCallback(this);//添加回调接口
	}
	public MyFlowerView(Context context,AttributeSet attrs) {
		super(context, attrs);
		
		this.con = context;
		this.setZOrderOnTop(true);  
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		init();
		holder=this.getHolder();//获得SurfaceHolder对象
		holder.addCallback(this);//添加回调接口
	}
	public Context con;
	public Flower flowers[] = new Flower[30];
	public void init(){
		isrun = true;
		Random ran = new Random(System.currentTimeMillis());
		for(int i=0;i<flowers.length;i++){
			if(flowers[i]!=null){
				if(flowers[i].bitmap!=null){
					flowers[i].bitmap.recycle();
					
				}
				flowers[i]=null;
			}
			// The arguments fall in these ranges: 0–8, 0–799, -500 to -1, -5 to 4 and 5 to 14. Any
			// bitmap already in the slot is recycled first.
			flowers[i] = new Flower(ran.nextInt(9),ran.nextInt(800),ran.nextInt(500)-500,ran.nextInt(10)-5,ran.nextInt(10)+5,con);
		}
		
	}
	public void clearAll(){
		synchronized(flowers){
		for(int i=0;i<flowers.length;i++){
			if(flowers[i]!=null){
				if(flowers[i].bitmap!=null){
					flowers[i].bitmap.recycle();
					
				}
				flowers[i]=null;
			}
		}
		}
	}
}
