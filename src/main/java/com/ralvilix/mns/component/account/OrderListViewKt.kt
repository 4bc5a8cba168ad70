package com.ralvilix.mns.component.account
