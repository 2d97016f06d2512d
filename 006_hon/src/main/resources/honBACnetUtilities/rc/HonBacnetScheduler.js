/**
 * Scheduler view of a Hon boolean, numeric or enum schedule: asks the schedule's server-side
 * calls (honBACnetUtilities:HonScheduleServerSideCallHandler) and shows their answers.
 *
 * The page hands in serverSideCall(handlerTypeSpec, methodName, payload), which returns a
 * Promise of the call's answer.
 */
(function (root, factory) {
  'use strict';
  if (typeof define === 'function' && define.amd) {
    define([], factory);
  } else if (typeof module === 'object' && module.exports) {
    module.exports = factory();
  } else {
    root.HonBacnetScheduler = factory();
  }
}(typeof self !== 'undefined' ? self : this, function () {
  'use strict';

  var HANDLER = 'honBACnetUtilities:HonScheduleServerSideCallHandler';

  function escapeHtml(s) {
    return String(s).replace(/[&<>"']/g, function (c) {
      return { '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;', "'": '&#39;' }[c];
    });
  }

  function HonBacnetScheduler(serverSideCall) {
    this.$call = serverSideCall;
    this.answers = [];
    this.$timer = null;
  }

  HonBacnetScheduler.prototype.ask = function (method, payload) {
    var answers = this.answers;
    return Promise.resolve(this.$call(HANDLER, method, payload)).then(function (answer) {
      answers.push([method, answer]);
      return answer;
    }, function (err) {
      answers.push([method, 'error: ' + (err && err.message ? err.message : err)]);
      return null;
    });
  };

  /** Reads the schedule from the device, shows it, and refreshes it every refresh interval. */
  HonBacnetScheduler.prototype.load = function (elem) {
    var that = this;
    that.answers = [];
    return that.ask('getRefreshInterval').then(function (interval) {
      var ms = parseInt(interval, 10);
      if (that.$timer === null && ms > 0 && typeof setInterval === 'function') {
        that.$timer = setInterval(function () { that.refresh(elem); }, ms);
      }
      return that.ask('readSchedule');
    }).then(function () {
      return that.render(elem);
    });
  };

  HonBacnetScheduler.prototype.refresh = function (elem) {
    var that = this;
    return that.ask('refreshSchedule').then(function () { return that.render(elem); });
  };

  /** Writes the schedule to the device. */
  HonBacnetScheduler.prototype.save = function (elem) {
    var that = this;
    return that.ask('saveSchedule').then(function () { return that.render(elem); });
  };

  HonBacnetScheduler.prototype.setFacets = function (facets, elem) {
    var that = this;
    return that.ask('setFacets', facets).then(function () { return that.render(elem); });
  };

  HonBacnetScheduler.prototype.destroy = function () {
    if (this.$timer !== null) {
      clearInterval(this.$timer);
      this.$timer = null;
    }
  };

  HonBacnetScheduler.prototype.render = function (elem) {
    var rows = this.answers.map(function (a) {
      return '<tr><td>' + escapeHtml(a[0]) + '</td><td>' + escapeHtml(a[1]) + '</td></tr>';
    });
    if (elem) {
      elem.innerHTML = '<table class="HonBacnetScheduler">' + rows.join('') + '</table>';
    }
    return this.answers.map(function (a) { return a[0] + ': ' + a[1]; }).join('\n');
  };

  return HonBacnetScheduler;
}));
