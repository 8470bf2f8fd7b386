/*
 * A half-open float range from e1 to e2 that includes e1 and excludes e2, compared by value. For
 * Interval(1, 3), contains(1) is true, contains(3) is false and getLength() is 2; the length is
 * negative when e2 is below e1.
 */
package net.fenlatro.petquest;

class Interval {
    public boolean contains(float x) {
        return (x>=e1 && x<e2);
    }

    private float e1;
    private float e2;

    public float getE1() {
        return e1;
    }

    public float getE2() {
        return e2;
    }

    public void setE2(float e2) {
        this.e2 = e2;
    }

    public void setE1(float e1) {
        this.e1 = e1;
    }

    public float getLength() {
        return e2-e1;
    }

    public Interval(float e1, float e2) {
        this.e1 = e1;
        this.e2 = e2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Interval interval = (Interval) o;

        // Float.compare treats 0.0 and -0.0 as different and treats NaN as equal to itself.
        return Float.compare(interval.e1, e1) == 0 && Float.compare(interval.e2, e2) == 0;

    }

    @Override
    public int hashCode() {
        int result = (e1 != +0.0f ? Float.floatToIntBits(e1) : 0);
        result = 31 * result + (e2 != +0.0f ? Float.floatToIntBits(e2) : 0);
        return result;
    }
}
