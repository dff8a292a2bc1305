package com.quameto.mvp.model;

/**
 * Small value types grouped in one holder class.
 */
public class ModelFlags {
    /**
     * The classes from here to ModeAux declare no fields or methods, so an instance carries nothing
     * but its type.
     */
    public static class CityChangedEvent {
    }

    public static class ModeNone {

    }

    public static class ModeNull {

    }

    public static class ExamSyncedEvent {

    }

    public static class ExerciseSyncedEvent {

    }

    public static class VipStatusEvent {

    }

    public static class ModeOpen {

    }

    public static class PkGuideEvent {

    }

    public static class ModeBlank {

    }

    public static class ModeJoin {
    }

    public static class ModeAux {
    }

    /**
     * The flag is public and mutable, unlike the ReadableFlag types below.
     */
    public static class PublicFlag {
        public boolean flag;

        public PublicFlag(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * 两项值
     */
    public static class IntPair {

        /**
         * Both values are fixed at construction, and there are no setters.
         */
        private int first;
        private int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        public int getFirst() {
            return first;
        }

        public int getSecond() {
            return second;
        }
    }


    /**
     * ReadableFlagA to C and CloseDrawerEvent share the same shape: an immutable boolean. Only their
     * types differ, so one cannot be passed where another is expected.
     */
    public static class ReadableFlagA {
        private boolean flag;

        public ReadableFlagA(boolean flag) {
            this.flag = flag;
        }

        public boolean getFlag() {
            return flag;
        }
    }

    public static class ReadableFlagB {
        private boolean flag;

        public ReadableFlagB(boolean flag) {
            this.flag = flag;
        }

        public boolean getFlag(){
            return flag;
        }
    }

    public static class ReadableFlagC {
        private boolean flag;

        public ReadableFlagC(boolean flag) {
            this.flag = flag;
        }

        public boolean getFlag() {
            return flag;
        }
    }

    public static class CloseDrawerEvent {
        private boolean flag;

        public CloseDrawerEvent(boolean flag) {
            this.flag = flag;
        }

        public boolean getFlag() {
            return flag;
        }
    }

    /**
     * Events that carry nothing but their type.
     */
    public static class LoginEvent {
    }

    public static class UpdateAdDataEvent {
    }

    public static class CarTabReadEvent {
    }

    /**
     * Events that carry one immutable boolean, like the ReadableFlag types.
     */
    public static class DrawerStateEvent extends ReadableFlagA {
        public DrawerStateEvent(boolean flag) {
            super(flag);
        }
    }

    public static class RefreshEvent extends ReadableFlagB {
        public RefreshEvent(boolean flag) {
            super(flag);
        }
    }

    public static class MessageTipEvent extends ReadableFlagC {
        public MessageTipEvent(boolean flag) {
            super(flag);
        }
    }

}
