/*
 * Carries one flag telling whether Bluetooth discovery mode is on, set when built and changeable
 * through its setter.
 */
package com.cylano;

class BluetoothDiscoveryModeArgs{
    private boolean InDiscoveryMode;

    BluetoothDiscoveryModeArgs(boolean dm){
        setInDiscoveryMode(dm);
    }

    public void setInDiscoveryMode(boolean inDiscoveryMode) {
        this.InDiscoveryMode = inDiscoveryMode;
    }

    public boolean getInDiscoveryMode(){
        return InDiscoveryMode;
    }

}
