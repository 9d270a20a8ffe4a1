/*
 * Static helpers read the six affine entries of a Matrix into a small holder and derive scale,
 * translation and rotation from them. Scale is the length of a column vector, rotation comes from
 * atan2 of the first column, and radian2degree folds the angle into the range 0 to 360.
 */
package jp.co.albetro.library.common;

import android.graphics.Matrix;

/**
 * Matrix解析オブジェクト
 */
public class MatrixGeom {

	/**
	 * With a null matrix all six fields stay zero, so the scales and translations read 0 and the
	 * rotation reads 0.
	 */
	private static class _MatrixValue {
		/** Low-level MatrixValue */
	    public float a, b, tx;
	    public float c, d, ty;
	    public _MatrixValue(Matrix matrix) {
	        float[] v = new float[9];
	        if (matrix != null) {
		        matrix.getValues(v);
		        a = v[Matrix.MSCALE_X];
		        b = v[Matrix.MSKEW_Y];
		        c = v[Matrix.MSKEW_X];
		        d = v[Matrix.MSCALE_Y];
		        tx = v[Matrix.MTRANS_X];
		        ty = v[Matrix.MTRANS_Y];
	        }
	    }
	};

	/** 拡大率抽出 */
	public static float getScaleX(Matrix matrix){
		_MatrixValue mtr = new _MatrixValue(matrix);
		// A uniform scale of 2 rotated by 90 degrees has a=0 and b=2, which gives sqrt(0+4)=2, so
		// rotation does not change the result.
		return (float)Math.sqrt(mtr.a * mtr.a + mtr.b * mtr.b);
	}
	
	/** 拡大率抽出 */
	public static float getScaleY(Matrix matrix){
		_MatrixValue mtr = new _MatrixValue(matrix);
		return (float)Math.sqrt(mtr.c * mtr.c + mtr.d * mtr.d);
	}
	/** 座標抽出 */
	public static float getTranslateX(Matrix matrix){
		_MatrixValue mtr = new _MatrixValue(matrix);
		return mtr.tx;
	}
	
	/** 座標抽出 */
	public static float getTranslateY(Matrix matrix){
		_MatrixValue mtr = new _MatrixValue(matrix);
		return mtr.ty;
	}
	/** 座標抽出 拡大率補正後 */
	public static float getTranslateXDefaultScale(Matrix matrix){
		_MatrixValue mtr = new _MatrixValue(matrix);
		// Dividing by the scale gives the offset in unscaled units; for example, tx 100 at scale 2
		// gives 50.
		return mtr.tx / getScaleX(matrix);
	}
	
	/** 座標抽出 拡大率補正後 */
	public static float getTranslateYDefaultScale(Matrix matrix){
		_MatrixValue mtr = new _MatrixValue(matrix);
		return mtr.ty / getScaleY(matrix);
	}
	

	
	/** 回転度数抽出(度数) */
	public static float getRotateDegree(Matrix matrix){
		_MatrixValue mtr = new _MatrixValue(matrix);
		float radian = (float)Math.atan2(mtr.b, mtr.a);
		return radian2degree(radian);
	}
	
	public static float radian2degree(float _radian){
		// For example, pi/2 gives 90, and -pi/2 gives -90, which becomes 270; atan2 results give
		// -180 to 180, so one correction is enough for getRotateDegree.
		float angle = (float)(_radian / (Math.PI * 2 / 360));
		if(angle >= 360){
			angle -= 360;
		}else if(angle < 0){
			angle += 360;
		}
		return angle;
	}
	
	public static float degree2radian(float _angle){
		return (float) (Math.PI * 2 / 360 * _angle);
	}
}
