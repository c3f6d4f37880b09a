// Stand-in for the B4A runtime's class-module base.
package anywheresoftware.b4a;

public interface B4AClass {
    public static class ImplB4AClass implements B4AClass {
        public BA ba;

        public BA getActivityBA() {
            return ba.getActivityBA();
        }
    }
}
